/*
 * On subscription, requests a new bar sign for this room's id; RenewDynamicKeyCallback decides
 * whether to store the returned key and completes the subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class RenewDynamicKeySubscribe implements Observable.OnSubscribe {

    final CRRoom room;

    RenewDynamicKeySubscribe(CRRoom room) {
        this.room = room;
    }

    @Override
    public void call(Object t) {
        subscribe((Subscriber)t);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        BarRequests.sign(this.room.getRoomId(), new RenewDynamicKeyCallback(this, subscriber));
    }

}
