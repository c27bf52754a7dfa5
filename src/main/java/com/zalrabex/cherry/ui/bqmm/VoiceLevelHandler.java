/*
 * Swaps the microphone image to the level drawable whose index arrives in each message's what
 * field, on the handler's thread.
 */
package com.zalrabex.cherry.ui.bqmm;

import android.os.Handler;
import android.os.Message;

class VoiceLevelHandler extends Handler {
    final EaseVoiceRecorderView view;

    VoiceLevelHandler(EaseVoiceRecorderView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.micImage.setImageDrawable(view.levelDrawables[msg.what]);
    }
}
