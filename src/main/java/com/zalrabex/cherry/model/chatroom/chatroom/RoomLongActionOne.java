package com.zalrabex.cherry.model.chatroom.chatroom;

import rx.functions.Action1;

/**
 * Passes each Long emission to CRRoom.sendHeartbeat. A non-Long value fails the cast.
 */
final class RoomLongActionOne implements Action1 {
    private final CRRoom room;

    private RoomLongActionOne(CRRoom room) {
        this.room = room;
    }

    public static Action1 wrap(CRRoom room) {
        return new RoomLongActionOne(room);
    }

    private static Action1 wrapDefault(CRRoom room) {
        return new RoomLongActionOne(room);
    }

    @Override
    public void call(Object o) {
        room.sendHeartbeat((Long) o);
    }
}
