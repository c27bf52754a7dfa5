/*
 * Observes the Pair<Boolean, Integer> result of a room leave. It tells the room listener that the
 * stored user was kicked by the stored operator. The listener is called only when the pair's first
 * value is true. Completion and errors are logged only.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import logging.Logger;
import rx.Observer;
import util.Pairs;

class KickoutRoomSubscriber implements Observer {

    final CRRoom room;
    /**
     * Ids passed to onUserKicked unchanged; they are fixed when the subscriber is built.
     */
    final long roomId;
    final long userId;
    final long operatorId;

    KickoutRoomSubscriber(CRRoom chatroom, long roomId, long userId, long operatorId) {
        this.room = chatroom;
        this.roomId = roomId;
        this.userId = userId;
        this.operatorId = operatorId;
    }

    @Override
    public void onNext(Object o) {
        // The raw Observer gives an Object, so it is cast to the pair that this stream emits.
        onKickoutRoomNty((Pairs.Pair) o);
    }

    public void onKickoutRoomNty(Pairs.Pair<Boolean, Integer> pair) {
        Logger.info(CRRoom.TAG, "handleNtyKickoutRoom#onNext#aBoolean:" + pair.first);
        // A false first value, or no listener, means no notification is sent; the Integer second
        // value is not read.
        if (pair.first && room.listener != null) {
            room.listener.onUserKicked(roomId, userId, operatorId);
        }
    }

    @Override
    public void onCompleted() {
        Logger.info(CRRoom.TAG, "handleNtyKickoutRoom#onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // Errors end the stream with a log line only; the listener hears nothing.
        Logger.error(CRRoom.TAG, e, "handleNtyKickoutRoom#onError#error:" + e.getMessage(), new Object[0]);
    }
}
