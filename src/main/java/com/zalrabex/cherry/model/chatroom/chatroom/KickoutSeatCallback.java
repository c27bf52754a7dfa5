/*
 * Completes the subscriber of a kick-from-seat request. A success flag resets the seat held by the
 * kicked user in the room data and reports that seat to the listener. After any onSuccess the
 * subscriber gets true and completes. A failure becomes a protocol PMError. Nothing is sent once
 * the subscriber has unsubscribed.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

class KickoutSeatCallback implements ResultCallback<Boolean> {

    /**
     * Supplies the room and the id of the user being removed from a seat.
     */
    final KickoutSeatSubscribe owner;
    final Subscriber subscriber;

    KickoutSeatCallback(KickoutSeatSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean success) {
        Logger.info(CRRoom.TAG, "kickoutSeat# first stemp : request response: success " + success);
        // Only a true flag changes local state; a false flag still reaches the completion below.
        if (success) {
            //设置麦位状态
            CRRoomSnapshot.Seat seat = owner.room.resetSeat(owner.userId);
            Logger.info(CRRoom.TAG, "kickoutSeat# second step : offset");
            // A null seat (the user held none) or a missing listener skips the notification.
            if (seat != null && owner.room.listener != null) {
                List<CRRoomSnapshot.Seat> list = new ArrayList<>();
                list.add(seat);
                owner.room.listener.onMicSeatsChanged(owner.room.roomId, list);
            }
        }
        // The local reset happens whether or not the caller is still subscribed.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error(CRRoom.TAG, "kickoutSeat#request response: but fail ");
        if (!subscriber.isUnsubscribed()) {
            // The failure code and message from the server are replaced by a generic protocol
            // error.
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
