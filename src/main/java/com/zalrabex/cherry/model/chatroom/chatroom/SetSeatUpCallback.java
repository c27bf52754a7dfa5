/*
 * Finishes a set-seat-up request for the current user without any subscriber. After a reply it
 * mutes local audio. Only if muting works does it clear the mute-requested flag, reset the current
 * user's seat, report that seat and then report the user change. A failed mute or a failed request
 * is only logged.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

class SetSeatUpCallback implements ResultCallback<Boolean> {

    final CRRoom room;
    final long seatId;
    /**
     * Passed straight to onUserChanged with seatId; this class does not read it.
     */
    final long status;

    SetSeatUpCallback(CRRoom room, long seatId, long status) {
        this.room = room;
        this.seatId = seatId;
        this.status = status;
    }

    @Override
    public void onSuccess(Boolean success) {
        Logger.info(CRRoom.TAG, "handleNtySetSeatUp# first step : requestSetSeatUp, success:" + success);

        //将麦克风静音
        if (room.muteLocalAudio(true)) {
            Logger.info(CRRoom.TAG, "handleNtySetSeatUp# sendcond step : mute local audio true");
            //更新麦位状态
            room.setMuteRequested(false);
            // The seat is found by the current user's id, so the seat reset is the one that user
            // holds now.
            CRRoomSnapshot.Seat seat = room.resetSeat(room.getCurrentUserId());
            if (seat != null && room.listener != null) {
                List<CRRoomSnapshot.Seat> list = new ArrayList<>();
                list.add(seat);
                // The id passed here is the seatId given to the constructor, the same value that
                // goes to onUserChanged below.
                room.listener.onMicSeatsChanged(seatId, list);
            }
            //上麦监听
            if (room.listener != null) {
                room.listener.onUserChanged(seatId, status);
            }
        } else {
            Logger.error(CRRoom.TAG,"handleNtySetSeatUp# sendcond step : mute local audio false");
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Nothing is retried or reported to the listener; the failure is only logged.
        Logger.error(CRRoom.TAG, "handleNtySetSeatUp# first step: requestSetSeatUp fail");
    }

}
