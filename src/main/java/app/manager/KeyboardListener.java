/*
 * Forwards its three handler methods to the manager and reads the manager's listener, context and
 * editView fields directly, so those fields must be set before any call. a(Emoji) routes by
 * SdkConfig.channelTag: on "bqmm_im" the emoji goes to the listener and is tracked as a "send"
 * event, and on "bqmm_cm" it goes to the edit view.
 */
package app.manager;

import app.config.SdkConfig;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.ArrayList;
import java.util.List;

class KeyboardListener implements com.melink.bqmmsdk.ui.keyboard.a_2 {

    private final EmojiManager manager;

    KeyboardListener(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Emoji emoji) {
        if (SdkConfig.channelTag.equals("bqmm_im")) {
            // With no listener on "bqmm_im", nothing happens and no event is tracked.
            if (manager.listener != null) {
                manager.listener.onEmojiSelected(emoji);

                List<Emoticon> emoticons = new ArrayList<Emoticon>();
                // Copies guid, code, text and package id so the tracked event describes the
                // selected emoji.
                Emoticon emoticon = new Emoticon();
                emoticon.setGuid(emoji.getGuid());
                emoticon.setEmoCode(emoji.getEmoCode());
                emoticon.setEmoText(emoji.getEmoText());
                emoticon.setPackage_id(emoji.getPackageId());
                emoticons.add(emoticon);
                if (emoticons.size() > 0) {
                    SdkSession.trackEmoticonEvent(manager.context, "send", emoticons);
                }
            }
        } else if (SdkConfig.channelTag.equals("bqmm_cm")) {
            manager.editView.b(emoji);
        }
    }

    @Override
    public void a() {
        // Delegates a() to sendBackspace on the current edit view.
        manager.sendBackspace(manager.editView);
    }

    @Override
    public void b(Emoji emoji) {
        manager.editView.a(emoji);
    }
}
