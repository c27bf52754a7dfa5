/*
 * Button callback for a mic-seat dialog built for one user and seat number. The left button looks
 * up that user's seat in the running room's snapshot; when the user holds no seat nothing happens.
 * Otherwise a seat number that differs from the recorded one is only logged, the logged-in uid is
 * taken off its seat, and the result goes to OnMicObserver. A running room must exist when the
 * left button is pressed, since getRunningRoom() is dereferenced directly.
 */
package com.zalrabex.cherry.ui;

import chatroom.ChatroomService;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

import service.ServiceLocator;
import logging.Logger;

class MicSeatDialogListener implements ConfirmDialog.ConfirmCallback {

    final BaseActivity activity;
    final long userId;
    final int seatNum;

    MicSeatDialogListener(BaseActivity activity, long userId, int seatNum) {
        this.activity = activity;
        this.userId = userId;
        this.seatNum = seatNum;
    }

    @Override
    public void onLeftClick() {
        ChatroomService service = ServiceLocator.get(ChatroomService.class);
        CRRoomSnapshot.Seat seat = service.getRunningRoom().getSnapshot().getSeatByUserId(userId);
        if (seat != null) {
            if (seat.getNum() != seatNum) {
                Logger.info(BaseActivity.TAG, "handleBaoOnMic# but seat has change, "
                        + "current seat is :" + seat.getNum() + ", old seat is : " + seatNum);
            }
            ServiceLocator.get(ChatroomService.class)
                    .offSeat(ServiceLocator.get(LoginProvider.class).getUid())
                    .subscribe(new OnMicObserver(this));
        }
    }

    @Override
    public void onRightClick() {
        // Local audio is unmuted first. The window comes back only when shouldShowChatroomWindow() is true.
        ServiceLocator.get(ChatroomService.class).muteLocalAudio(false);
        if (activity.shouldShowChatroomWindow()) {
            activity.showChatroomWindow();
        }
    }

}
