// Stand-in for the Agora voice engine (io.agora.rtc.RtcEngine): its native engine cannot run here.
// A device without audio: it joins and leaves one channel at a time, keeps the speaker setting,
// and calls its handler back on its own thread the way the engine does.
package io.agora.rtc;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** One voice engine per handler; results are 0 for accepted calls and negative for refused ones. */
public final class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_REFUSED = -5;
    public static final int ERR_NOT_IN_CHANNEL = -7;

    private final IRtcEngineEventHandler handler;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "rtc-engine");
        t.setDaemon(true);
        return t;
    });
    private String channel;
    private long joinedAt;
    private boolean speakerphone;
    private int volumeInterval;
    private ScheduledFuture<?> volumeReports;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, IRtcEngineEventHandler handler) {
        if (context == null || handler == null) {
            throw new IllegalArgumentException("context and handler are required");
        }
        return new RtcEngine(handler);
    }

    /** Joins a channel; onJoinChannelSuccess follows. Refused while already in a channel. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty() || token == null || token.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_REFUSED;
        }
        channel = channelName;
        long start = System.currentTimeMillis();
        worker.execute(() -> {
            synchronized (this) {
                if (!channelName.equals(channel)) {
                    return;
                }
                joinedAt = System.currentTimeMillis();
                startVolumeReports();
            }
            handler.onJoinChannelSuccess(channelName, optionalUid, (int) (System.currentTimeMillis() - start));
        });
        return 0;
    }

    /** Leaves the channel; onLeaveChannel follows with the stay's statistics. */
    public synchronized int leaveChannel() {
        if (channel == null) {
            return ERR_NOT_IN_CHANNEL;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = joinedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        joinedAt = 0;
        stopVolumeReports();
        worker.execute(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    /** Takes a new key for the current channel. */
    public synchronized int renewToken(String token) {
        if (token == null || token.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        return channel == null ? ERR_NOT_IN_CHANNEL : 0;
    }

    /** Nothing is sent from here, so muting only has to be accepted. */
    public synchronized int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public synchronized int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public synchronized boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    /** Reports every interval ms while in a channel (interval <= 0 stops them); no audio, so nobody speaks. */
    public synchronized int enableAudioVolumeIndication(int interval, int smooth) {
        volumeInterval = interval;
        stopVolumeReports();
        if (channel != null && joinedAt != 0) {
            startVolumeReports();
        }
        return 0;
    }

    /** Leaves any channel and stops the engine's thread. */
    public synchronized void destroy() {
        stopVolumeReports();
        channel = null;
        worker.shutdownNow();
    }

    private void startVolumeReports() {
        if (volumeInterval > 0) {
            volumeReports = worker.scheduleAtFixedRate(
                    () -> handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[0], 0),
                    volumeInterval, volumeInterval, TimeUnit.MILLISECONDS);
        }
    }

    private void stopVolumeReports() {
        if (volumeReports != null) {
            volumeReports.cancel(false);
            volumeReports = null;
        }
    }
}
