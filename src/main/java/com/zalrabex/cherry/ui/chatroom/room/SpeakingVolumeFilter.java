/*
 * Filter at the head of the volume pipeline that logs each entry's uid and volume and lets through
 * only entries whose volume exceeds 10.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import io.agora.rtc.IRtcEngineEventHandler;

import rx.functions.Func1;
import logging.Logger;

class SpeakingVolumeFilter
implements Func1 {
    final MicSeatRtcEventHandler handler;

    SpeakingVolumeFilter(MicSeatRtcEventHandler micSeatRtcEventHandler) {
        this.handler = micSeatRtcEventHandler;
    }

    public Boolean isSpeaking(IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onAudioVolumeIndication:uid:" + audioVolumeInfo.uid + ", volume:" + audioVolumeInfo.volume);
        // The comparison is strict: volume 11 passes and volume 10 is dropped.
        return audioVolumeInfo != null && audioVolumeInfo.volume > 10;
    }

    @Override
    public Object call(Object object) {
        return this.isSpeaking((IRtcEngineEventHandler.AudioVolumeInfo)object);
    }
}
