/*
 * On subscription, sends a kick request for the given user in this room; KickoutCallback resets
 * the seat and finishes the subscriber when the server replies.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class KickoutSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final long userId;

    KickoutSubscribe(CRRoom room, long userId) {
        this.room = room;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        BarRequests.setKick(room.getRoomId(), userId, new KickoutCallback(this, subscriber));
    }
}
