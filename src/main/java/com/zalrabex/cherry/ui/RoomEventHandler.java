/*
 * Listens for room events, each method picked by the id in its @RoomEvent annotation, and forwards
 * them to the BaseActivity it was built with. Seat changes, room disbanding and kick-outs are
 * applied only while isActivityAlive is true, and the kick-out dialog also needs the activity's
 * resumed flag. Room entry goes to showPutOnMicDialog without any check.
 */
package com.zalrabex.cherry.ui;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import core.RoomEventListener;
import logging.Logger;

import java.util.List;

class RoomEventHandler extends RoomEventListener {

    final BaseActivity activity;

    RoomEventHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @RoomEvent(4115)
    public void onRoomEntered(long roomId, long ownerId, long uid, int vip) {
        activity.showPutOnMicDialog(roomId, ownerId, uid, vip);
    }

    @RoomEvent(4108)
    public void onMicSeatChanged(long roomId, List<CRRoomSnapshot.Seat> seats) {
        // seats.size() is read before any check, so the list must not be null.
        Logger.info(BaseActivity.TAG, "onNtyMicSeatChange#roomId:" + roomId + ", seats.size:" + seats.size());
        if (activity.isActivityAlive()) {
            activity.refreshMicState(seats);
        }
    }

    @RoomEvent(4116)
    public void onRoomDisbanded(long roomId) {
        if (activity.isActivityAlive()) {
            activity.hideChatroomWindow();
        }
    }

    @RoomEvent(4119)
    public void onKickedOut(long roomId, long active, long passive) {
        Logger.info(BaseActivity.TAG, "onNtyKickoutRoom#active:" + active + ", passive:" + passive);
        if (activity.isActivityAlive() && activity.resumed) {
            activity.getDialog().show("您已被踢出房间！", "确定",
                    true, true, false, new KickoutDialogListener(this));
        }
    }

}
