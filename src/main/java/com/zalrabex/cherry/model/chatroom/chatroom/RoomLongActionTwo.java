package com.zalrabex.cherry.model.chatroom.chatroom;

import functions.ObjectAction;

/**
 * Passes each Long emission to CRRoom.onHeartbeatTick. A non-Long value fails the cast.
 */
final class RoomLongActionTwo implements ObjectAction  {
    private final CRRoom room;

    private RoomLongActionTwo(CRRoom room) {
        this.room = room;
    }

    public static ObjectAction wrap(CRRoom room) {
        return new RoomLongActionTwo(room);
    }

    private static ObjectAction wrapDefault(CRRoom room) {
        return new RoomLongActionTwo(room);
    }

    @Override
    public void call(Object o) {
        this.room.onHeartbeatTick((Long) o);
    }
}
