/*
 * Adapts a room to Observable.OnSubscribe: each subscription goes straight to the room's
 * handleHeartbeatState, which decides what the subscriber receives. Callers obtain instances
 * through wrap, since the constructor is private.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import rx.Observable;
import rx.Subscriber;

final class RoomSubscribeAction implements Observable.OnSubscribe {
    private final CRRoom room;

    private RoomSubscribeAction(CRRoom room) {
        this.room = room;
    }

    public static Observable.OnSubscribe wrap(CRRoom room) {
        return new RoomSubscribeAction(room);
    }

    private static Observable.OnSubscribe wrapDefault(CRRoom room) {
        return new RoomSubscribeAction(room);
    }

    @Override
    public void call(Object o) {
        room.handleHeartbeatState((Subscriber) o);
    }
}
