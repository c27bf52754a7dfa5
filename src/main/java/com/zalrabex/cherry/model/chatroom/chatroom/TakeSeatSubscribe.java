/*
 * On subscription, checks whether the user may take the given seat position in this room. If so,
 * it sends a sit-down request whose reply TakeSeatCallback applies.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class TakeSeatSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final long userId;
    final int position;

    TakeSeatSubscribe(CRRoom room, long userId, int position) {
        this.room = room;
        this.userId = userId;
        this.position = position;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        // A refused check fails the subscriber at once with "has not permission" and sends no
        // request.
        if (!room.isAcceptable(userId, position)) {
            subscriber.onError(new PMError("has not permission"));
            return;
        }

        BarRequests.setSeatDown(room.getRoomId(), userId, position, new TakeSeatCallback(this, subscriber));
    }
}
