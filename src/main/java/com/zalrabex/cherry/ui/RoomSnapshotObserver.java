/*
 * Receives a room snapshot and has the fragment enter that room. Both outcomes first dismiss the
 * fragment's dialog. Success builds a CRRoomItem from the snapshot and calls enterRoom with the
 * stored showAfterEnter flag, while failure shows a toast instead.
 */
package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import rx.Observer;

class RoomSnapshotObserver implements Observer<CRRoomSnapshot> {
    final BaseFragment fragment;
    final boolean showAfterEnter;

    RoomSnapshotObserver(BaseFragment fragment, boolean showAfterEnter) {
        this.fragment = fragment;
        this.showAfterEnter = showAfterEnter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Skipped when the activity is no longer alive, so the dialog and toast are not touched
        // after teardown.
        if (fragment.isActivityAlive()) {
            fragment.getDialog().dismiss();
            fragment.showToast("进入房间失败");
        }
    }

    @Override
    public void onNext(CRRoomSnapshot roomSnapshot) {
        onSnapshotReceived(roomSnapshot);
    }

    public void onSnapshotReceived(CRRoomSnapshot roomSnapshot) {
        if (fragment.isActivityAlive()) {
            fragment.getDialog().dismiss();
            CRRoomItem currentRoom = new CRRoomItem(roomSnapshot);
            fragment.enterRoom(currentRoom, showAfterEnter);
        }
    }
}
