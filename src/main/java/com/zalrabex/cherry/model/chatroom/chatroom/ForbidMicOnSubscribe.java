/*
 * Subscription source that asks the server to mute or unmute one seat. On each subscribe it calls
 * BarRequests.setShut with the room id, seat and flag, and ForbidMicCallback completes the
 * subscriber.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;
import rx.Observable;
import rx.Subscriber;

class ForbidMicOnSubscribe implements Observable.OnSubscribe {

    final CRRoom room;
    final long seatId;
    final boolean forbidden;

    ForbidMicOnSubscribe(CRRoom chatroom, long seatId, boolean forbidden) {
        room = chatroom;
        this.seatId = seatId;
        this.forbidden = forbidden;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe passes an Object, so it is cast to the subscriber it always is.
        forbidMic((Subscriber) o);
    }

    public void forbidMic(Subscriber<? super Boolean> subscriber) {
        BarRequests.setShut(room.getRoomId(), seatId, forbidden, new ForbidMicCallback(this, subscriber));
    }
}
