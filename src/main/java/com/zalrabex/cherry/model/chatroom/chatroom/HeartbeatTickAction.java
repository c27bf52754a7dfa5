/*
 * Forwards each Long value it receives to the wrapped room's onHeartbeatTick, one action per room,
 * built through wrap.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import rx.functions.Action1;

final class HeartbeatTickAction implements Action1  {
    private final CRRoom room;

    private HeartbeatTickAction(CRRoom room) {
        this.room = room;
    }

    public static Action1 wrap(CRRoom room) {
        return new HeartbeatTickAction(room);
    }

    private static Action1 wrapDefault(CRRoom room) {
        return new HeartbeatTickAction(room);
    }

    @Override
    public void call(Object o) {
        // The raw Action1 passes an Object; anything but a Long throws ClassCastException here.
        this.room.onHeartbeatTick((Long) o);
    }
}
