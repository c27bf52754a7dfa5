/*
 * On subscription, asks the server to lock or unlock the seat at seatPosition in this room.
 * LockSeatCallback applies the reply to the local snapshot and completes the subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class LockSeatSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final int seatPosition;
    /**
     * true locks the seat, false unlocks it.
     */
    final boolean locked;

    LockSeatSubscribe(CRRoom room, int seatPosition, boolean locked) {
        this.room = room;
        this.seatPosition = seatPosition;
        this.locked = locked;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        BarRequests.setSeatLock(room.getRoomId(), seatPosition, locked, new LockSeatCallback(this, subscriber));
    }
}
