/*
 * On subscription, sends a leave-seat request for the given user in this room; KickoutSeatCallback
 * receives the reply together with the subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class KickoutSeatSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final long userId;

    KickoutSeatSubscribe(CRRoom room, long userId) {
        this.room = room;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        // No local seat lookup happens before the request.
        BarRequests.leaveSeat(this.room.getRoomId(), this.userId, new KickoutSeatCallback(this, subscriber));
    }
}
