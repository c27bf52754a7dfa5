/*
 * Receives a finished recording from the voice recorder view and shows a toast with its file path
 * and length. It reaches the fragment through the ChatInputListener that created it.
 */
package com.zalrabex.cherry.ui.message.im;

import com.zalrabex.cherry.ui.bqmm.EaseVoiceRecorderView;

class VoiceRecordCallback implements EaseVoiceRecorderView.RecordListener {
    final ChatInputListener inputListener;

    VoiceRecordCallback(ChatInputListener l) {
        inputListener = l;
    }

    @Override
    public void onVoiceRecorded(String voiceFilePath, int voiceTimeLength) {
        inputListener.fragment.showToast("发送语音消息#voiceFilePath:" + voiceFilePath + ", voiceTimeLength:" + voiceTimeLength);
    }
}
