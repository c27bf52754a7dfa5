/*
 * Final Action1 of the volume pipeline: each uid that reaches it is cast to Long and passed to the
 * handler's notifySpeaking, which refreshes that uid's speaking state.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import rx.functions.Action1;

final class SpeakingSeatAction
implements Action1 {
    private final MicSeatRtcEventHandler handler;

    private SpeakingSeatAction(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        this.handler = micSeatRtcEventHandler;
    }

    /**
     * Each call returns a new instance bound to the given handler.
     */
    public static Action1 create(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        return new SpeakingSeatAction(micSeatRtcEventHandler);
    }

    private static Action1 createCopy(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        return new SpeakingSeatAction(micSeatRtcEventHandler);
    }

    @Override
    public void call(Object object) {
        this.handler.notifySpeaking((Long)object);
    }
}
