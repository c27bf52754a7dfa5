/*
 * Manages audio focus for voice-call audio through the system AudioManager, obtained from the
 * ServiceLocator context. Focus is requested and abandoned with the same AudioFocusListener
 * instance. That listener holds a back reference to this helper and reaches audioManager through
 * its package-visible field.
 */
package chatroom;

import android.content.Context;
import android.media.AudioManager;

import service.ServiceLocator;

public class AudioFocusHelper {

    private AudioManager.OnAudioFocusChangeListener focusListener;
    AudioManager audioManager;

    public AudioFocusHelper() {
        focusListener = new AudioFocusListener(this);
        audioManager = (AudioManager) ServiceLocator.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public boolean requestAudioFocus() {
        final int audioFocus = audioManager.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);
        // GRANTED maps to true and FAILED to false; any other result code falls to the default
        // branch and throws instead of returning.
        switch (audioFocus) {
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                return false;
            case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                return true;
            default:
                // not expected
                throw new IllegalAccessError("Trespass");
        }
    }

    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener);
    }

    public boolean isHeadsetConnected() {
        // Counts a wired headset and both Bluetooth routes, A2DP and SCO, as a connected headset.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn();
    }
}
