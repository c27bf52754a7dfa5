/*
 * Action that forwards each emitted value, cast to Long, to the room's sendHeartbeat; a value of
 * any other type makes the cast throw.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import rx.functions.Action1;

final class SendHeartbeatAction implements Action1 {
    private final CRRoom room;

    private SendHeartbeatAction(CRRoom room) {
        this.room = room;
    }

    public static Action1 wrap(CRRoom room) {
        return new SendHeartbeatAction(room);
    }

    private static Action1 wrapDefault(CRRoom room) {
        return new SendHeartbeatAction(room);
    }

    @Override
    public void call(Object o) {
        room.sendHeartbeat((Long) o);
    }
}
