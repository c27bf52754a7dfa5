/*
 * Focus-change listener that abandons focus only on a permanent loss, ignoring transient losses.
 * It passes itself, so the request the helper made with this same instance is the one dropped.
 */
package chatroom;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusHelper helper;

    AudioFocusListener(AudioFocusHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // 失去音频焦点
            helper.audioManager.abandonAudioFocus(this);
        }
    }
}
