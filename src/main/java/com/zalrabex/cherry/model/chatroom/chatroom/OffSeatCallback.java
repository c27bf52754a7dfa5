/*
 * Handles the reply to a request that takes a user off a seat. On a true reply it resets the seat
 * found before the request, mutes local audio if that user is the current one and tells the
 * listener. The server's boolean is then passed on to the subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class OffSeatCallback implements ResultCallback<Boolean> {
    final OffSeatSubscribe parent;
    /**
     * The seat captured by OffSeatSubscribe before the request, so the reset applies to that
     * object rather than one looked up again after the reply.
     */
    final Seat seat;
    final Subscriber subscriber;

    OffSeatCallback(OffSeatSubscribe parent, Seat seat, Subscriber subscriber) {
        this.parent = parent;
        this.seat = seat;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.debug(CRRoom.TAG, "offSeat# first step : request response: success " + result);
        // A false reply skips all local changes and the listener, and the subscriber
        // receives false.
        if (result) {
            seat.resetNormal();
            // The requested mute is cleared and local audio muted only when the current user left
            // the seat.
            if (parent.room.isCurrentUser(parent.userId)) {
                parent.room.setMuteRequested(false);
                parent.room.muteLocalAudio(true);
            }

            Logger.debug(CRRoom.TAG, "offSeat# second step: success");
            if (parent.room.listener != null) {
                List<Seat> list = new ArrayList<>();
                list.add(seat);
                parent.room.listener.onMicSeatsChanged(parent.room.roomId, list);
            }
        }

        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        // A failed request sends only a protocol error; the seat and local audio are left as they
        // were.
        Logger.warn(CRRoom.TAG, "offSeat#request response: but fail ");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
