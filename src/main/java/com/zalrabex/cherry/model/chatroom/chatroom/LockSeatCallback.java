/*
 * Applies the server's reply to a seat lock or unlock. It updates the seat at the requested
 * position in the room snapshot, tells the listener about that seat and passes the server's
 * boolean on to the subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class LockSeatCallback implements ResultCallback<Boolean> {
    final LockSeatSubscribe parent;
    final Subscriber subscriber;

    LockSeatCallback(LockSeatSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.debug(CRRoom.TAG, "lockSeat# response return, success " + result);
        // The seat is updated whenever the call succeeds, even if the boolean returned is false.
        Seat seat = parent.room.snapshot.getSeatByPosition(parent.seatPosition);
        if (seat != null) {
            // Locking sets used to 2; unlocking sets 0 only when nobody is on the mic, so an
            // occupied seat keeps its state.
            if (parent.locked) {
                seat.setUsed(2);
            } else if (!seat.isOnMic()) {
                seat.setUsed(0);
            }

            if (parent.room.listener != null) {
                List<Seat> seats = new ArrayList<>();
                seats.add(seat);
                parent.room.listener.onMicSeatsChanged(parent.room.roomId, seats);
            }
        }
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.warn(CRRoom.TAG, "lockSeat# response return , but fail");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
