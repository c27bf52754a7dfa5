/*
 * Fills BrowserUserInfoFragment's room section from an emitted room snapshot. It sets the room
 * name, built from the snapshot and the fragment's userInfo, and puts a lock overlay on the avatar
 * when the room is locked. It then starts an async lookup of the room owner, whose avatar
 * RoomOwnerAvatarCallback loads into the same avatar view. Errors and completion do nothing.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserService;

import chatroom.ChatRoomManager;
import service.ServiceLocator;
import util.ViewUtils;

import rx.Observer;

// 房间信息订阅者
class RoomInfoSubscriber implements Observer {
    final BrowserUserInfoFragment fragment;

    RoomInfoSubscriber(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(Object o) {
        CRRoomSnapshot roomSnapshot = (CRRoomSnapshot) o;
        bindRoomSnapshot(roomSnapshot);
    }

    public void bindRoomSnapshot(CRRoomSnapshot roomSnapshot) {
        // A null snapshot or a dead activity leaves the room views as they were.
        if (!fragment.isActivityAlive() || roomSnapshot == null) return;

        // 房间名称
        String roomName = ChatRoomManager.buildRoomName(roomSnapshot.getName(), fragment.userInfo);
        fragment.roomName.setText(roomName);

        // 房间类型
        if (roomSnapshot.isLocked()) {
            fragment.avaterMask.setImageResource(R.drawable.icon_roomlist_lock);
            ViewUtils.setVisibility(fragment.avaterMask, View.VISIBLE);
        } else {
            // The mask is hidden for unlocked rooms, so a lock shown by an earlier snapshot does
            // not linger.
            ViewUtils.setVisibility(fragment.avaterMask, View.GONE);
        }
        // 房主信息
        UserService userService = ServiceLocator.getService(UserService.class);
        userService.getUserAsync(roomSnapshot.getOwner(), true, false, new RoomOwnerAvatarCallback(this));
    }
}
