/*
 * Handles the server reply to a kick request. On a true reply it resets the kicked user's seat in
 * the room and tells the listener about that one seat. The subscriber then gets true whatever the
 * reply said, or a protocol error if the request failed.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class KickoutCallback implements ResultCallback<Boolean> {
    final KickoutSubscribe parent;
    final Subscriber subscriber;

    KickoutCallback(KickoutSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.debug(CRRoom.TAG, "kickoutChatroom# first step : request response: success " + result);
        if (result) {
            // The kicked user's seat is reset and reported, as kickoutSeat does.
            Seat seat = parent.room.resetSeat(parent.userId);
            Logger.debug(CRRoom.TAG, "kickoutChatroom# second step : offset");
            // A null seat from resetSeat, or no listener, skips the notification.
            if (seat != null && parent.room.listener != null) {
                List<Seat> seats = new ArrayList<>();
                seats.add(seat);
                parent.room.listener.onMicSeatsChanged(parent.room.roomId, seats);
            }
        }

        // The subscriber is told true even when the server replied false.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        Logger.warn(CRRoom.TAG, "kickoutChatroom#request response: but fail, error:" + errCode + ", message:" + errMessage);
        if (!subscriber.isUnsubscribed()) {
            // The server's error code and message are only logged; the PMError carries just the
            // protocol code.
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
