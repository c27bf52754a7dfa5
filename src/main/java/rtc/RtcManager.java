package rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrabex.cherry.model.account.LoginProvider;

import app.bar.BarInfoHolder.BarInfo;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import logging.Logger;
import service.ServiceLocator;

/**
 * The app's wrapper of the voice engine: one engine per room, the channel and its key, the local
 * mute and speaker state. The engine's callbacks reach the hooks below on the main thread.
 */
public class RtcManager {
    private static final String TAG = RtcManager.class.getSimpleName();
    /** How often the engine reports who is speaking, in ms. */
    private static final int VOLUME_INTERVAL = 500;

    protected Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RtcEngine engine;
    private BarInfo keyInfo;
    private String channelId;
    private boolean joined;
    private boolean localMuted;
    /** The mute the user asked for with the mic button; restored when the mic is allowed again. */
    private boolean muteRequested;
    private boolean released;

    public RtcManager(Context context) {
        this.context = context;
        engine = RtcEngine.create(context, new EngineHandler());
        engine.enableAudioVolumeIndication(VOLUME_INTERVAL, 3);
    }

    /** Leaves the engine for good; later calls on this object do nothing and return false. */
    public void release() {
        if (!released) {
            released = true;
            joined = false;
            engine.destroy();
            engine = null;
        }
    }

    public boolean isReleased() {
        return released;
    }

    /** The channel key (sign) to join with; while in a channel it replaces the current key. */
    public void setKeyInfo(BarInfo keyInfo) {
        this.keyInfo = keyInfo;
        if (joined && engine != null) {
            engine.renewToken(keyInfo.sign);
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    /** Asks the engine to join with the key set before; onChannelJoined follows when it has. */
    public boolean joinChannel(String channel) {
        if (engine == null || keyInfo == null) {
            Logger.warn(TAG, "joinChannel#no engine or no key, channel:" + channel);
            return false;
        }
        int uid = (int) ServiceLocator.get(LoginProvider.class).getUid();
        return engine.joinChannel(keyInfo.sign, channel, null, uid) == 0;
    }

    /** Asks the engine to leave; onLeaveChannelStats follows when it has. */
    public boolean requestLeaveChannel() {
        return engine != null && engine.leaveChannel() == 0;
    }

    protected void onChannelJoined(String channel, int uid, int elapsed) {
        joined = true;
    }

    protected void onLeaveChannelStats(IRtcEngineEventHandler.RtcStats stats) {
        joined = false;
    }

    protected void onEngineError(int error) {
    }

    protected void onVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public boolean muteLocalAudio(boolean muted) {
        if (engine == null || engine.muteLocalAudioStream(muted) != 0) {
            return false;
        }
        localMuted = muted;
        return true;
    }

    public boolean isLocalMuted() {
        return localMuted;
    }

    public boolean setSpeakerphoneEnabled(boolean enabled) {
        return engine != null && engine.setEnableSpeakerphone(enabled) == 0;
    }

    /** Whether the speakerphone is on (the speaker button's state). */
    public boolean isSpeakerphoneEnabled() {
        return engine != null && engine.isSpeakerphoneEnabled();
    }

    public boolean isMuteRequested() {
        return muteRequested;
    }

    /** Only records the requested mute; it always succeeds and returns true. */
    public boolean setMuteRequested(boolean muted) {
        muteRequested = muted;
        return true;
    }

    /** Hands the engine's callbacks, which come on its own thread, to the hooks on the main thread. */
    private class EngineHandler extends IRtcEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            mainHandler.post(() -> {
                if (!released) {
                    onChannelJoined(channel, uid, elapsed);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            mainHandler.post(() -> onLeaveChannelStats(stats));
        }

        @Override
        public void onError(int err) {
            mainHandler.post(() -> onEngineError(err));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            mainHandler.post(() -> {
                if (!released) {
                    onVolumeIndication(speakers, totalVolume);
                }
            });
        }
    }
}
