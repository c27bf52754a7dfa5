/*
 * Singleton Func1 in the volume pipeline that casts each item to AudioVolumeInfo and returns its
 * uid as a Long through MicSeatRtcEventHandler.extractUid.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import io.agora.rtc.IRtcEngineEventHandler;

import rx.functions.Func1;

final class AudioInfoUidFunction
implements Func1 {
    private static final AudioInfoUidFunction INSTANCE = new AudioInfoUidFunction();

    private AudioInfoUidFunction() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        return MicSeatRtcEventHandler.extractUid((IRtcEngineEventHandler.AudioVolumeInfo)object);
    }
}
