package com.zalrabex.cherry.ui.chatroom.room;

import functions.ObjectAction;

/**
 * The last step of the speaker pipeline. It hands each uid that passed both filters to
 * notifySpeaking on the handler it was built with.
 */
final class SpeakingSeatAction
implements ObjectAction {
    private final MicSeatRtcEventHandler handler;

    private SpeakingSeatAction(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        this.handler = micSeatRtcEventHandler;
    }

    public static ObjectAction create(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        return new SpeakingSeatAction(micSeatRtcEventHandler);
    }

    private static ObjectAction createCopy(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        return new SpeakingSeatAction(micSeatRtcEventHandler);
    }

    @Override
    public void call(Object object) {
        this.handler.notifySpeaking((Long)object);
    }
}
