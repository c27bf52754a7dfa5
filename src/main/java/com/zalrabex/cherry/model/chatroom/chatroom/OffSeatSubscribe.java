/*
 * On subscription, finds the seat the user holds in the room snapshot and sends a stand-up
 * request. That seat is passed to OffSeatCallback so the reply can reset it.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot.Seat;
import com.zalrabex.framework.utils.Preconditions;

import app.bar.BarRequests;

import rx.Observable;
import rx.Subscriber;

class OffSeatSubscribe implements Observable.OnSubscribe {
    final CRRoom room;
    final long userId;

    OffSeatSubscribe(CRRoom room, long userId) {
        this.room = room;
        this.userId = userId;
    }

    @Override
    public void call(Object o) {
        subscribe((Subscriber) o);
    }

    public void subscribe(Subscriber<? super Boolean> subscriber) {
        Seat seat = room.snapshot.getSeatByUserId(userId);
        // A user with no seat fails this precondition before any request is sent.
        Preconditions.checkNotNull(seat);
        BarRequests.setSeatUp(room.getRoomId(), userId, new OffSeatCallback(this,
                seat, subscriber));
    }
}
