// Stand-in for the Agora voice SDK's event handler (io.agora.rtc): its native engine cannot run here.
// Only the callbacks and data classes the app's rtc.RtcManager uses.
package io.agora.rtc;

/** Callbacks of {@link RtcEngine}; they arrive on the engine's own thread. */
public abstract class IRtcEngineEventHandler {

    /** One speaker's volume (0-255) in a volume report; uid is the id the speaker joined with. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /** Statistics of one stay in a channel, handed over when the channel is left. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;

        @Override
        public String toString() {
            return "RtcStats{totalDuration=" + totalDuration + ", users=" + users + "}";
        }
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
