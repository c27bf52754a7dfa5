/*
 * First step of joining a chat room channel: on subscription it marks the room JOINING and
 * requests the bar sign. RequestBarSignCallback receives this object and the subscriber and
 * continues the chain.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import app.bar.BarRequests;
import logging.Logger;

import rx.Observable;
import rx.Subscriber;

class JoinChannelSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final CRRoomItem item;
    final String extraInfo;

    JoinChannelSubscribe(CRRoom room, CRRoomItem item, String extraInfo) {
        this.room = room;
        this.item = item;
        this.extraInfo = extraInfo;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        // An already cancelled subscriber leaves the room state unchanged and sends no request.
        if (subscriber.isUnsubscribed()) {
            Logger.debug(CRRoom.TAG, "joinChannel# but subscriber is unsubscribed, cancel, return");
            return;
        }
        room.setState(CRRoom.State.JOINING);
        BarRequests.sign(item.getBarid(), new RequestBarSignCallback(this, subscriber));
    }
}
