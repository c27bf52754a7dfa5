package com.zalrabex.cherry.model.chatroom.chatroom;

import functions.ObjectAction;

/**
 * Passes each Long emission to CRRoom.sendHeartbeat. A non-Long value fails the cast.
 */
final class RoomLongActionOne implements ObjectAction {
    private final CRRoom room;

    private RoomLongActionOne(CRRoom room) {
        this.room = room;
    }

    public static ObjectAction wrap(CRRoom room) {
        return new RoomLongActionOne(room);
    }

    private static ObjectAction wrapDefault(CRRoom room) {
        return new RoomLongActionOne(room);
    }

    @Override
    public void call(Object o) {
        room.sendHeartbeat((Long) o);
    }
}
