/*
 * Samples the recorder's peak amplitude every 100 ms while its recording flag stays set, scales it
 * to a level index and sends it to the recorder's handler. Any exception ends the loop and is
 * logged.
 */
package com.zalrabex.cherry.ui.bqmm;

import android.os.Message;
import android.os.SystemClock;

import logging.Logger;

class VoiceLevelPoller implements Runnable {
    final VoiceRecorder recorder;

    VoiceLevelPoller(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            while (recorder.recording) {
                // getMaxAmplitude gives the peak since the previous call, so with integer division
                // 32767 maps to 13 and 16383 to 6.
                Message msg = new Message();
                // scale the current amplitude to a level index for the handler
                msg.what = recorder.mediaRecorder.getMaxAmplitude() * 13 / 0x7FFF;
                recorder.handler.sendMessage(msg);
                SystemClock.sleep(100);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }
}
