package com.zalrabex.cherry.ui.bqmm;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

import app.storage.AppEnvironment;
import logging.Logger;

/**
 * Records the microphone to an AMR file under the app folder; while it records, a poller sends
 * the sound level to the handler.
 */
class VoiceRecorder {
    volatile boolean recording;
    MediaRecorder mediaRecorder;
    final Handler handler;
    private File file;
    private long startTime;

    VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording; the file's path, or null when the recorder could not start. */
    String startRecording() {
        file = new File(AppEnvironment.getInstance().getAppDir(), "voice_" + System.currentTimeMillis() + ".amr");
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Logger.error(e.toString());
            discardRecording();
            return null;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        new Thread(new VoiceLevelPoller(this)).start();
        return file.getAbsolutePath();
    }

    /** Stops recording; the length in seconds, or 0 when nothing was kept. */
    int stopRecording() {
        if (!recording) {
            return 0;
        }
        recording = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            Logger.error(e.toString());
        }
        mediaRecorder.release();
        mediaRecorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
        }
        return seconds;
    }

    void discardRecording() {
        recording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // not started
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (file != null) {
            file.delete();
        }
    }
}
