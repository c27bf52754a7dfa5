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
    public void a(Emoji emojitext) {
        // The channel decides the route. bqmm_im hands the emoji to the host listener and reports
        // "send", bqmm_cm inserts it into the edit view, and other channels ignore it.
        if (SdkConfig.channelTag.equals("bqmm_im")) {
            if (manager.listener != null) {
                manager.listener.onEmojiSelected(emojitext);

                // The report takes Emoticon objects, so guid, code, text and package id are
                // copied. Nothing is reported when no listener is set.
                List<Emoticon> mk = new ArrayList<Emoticon>();
                Emoticon mytexttt = new Emoticon();
                mytexttt.setGuid(emojitext.getGuid());
                mytexttt.setEmoCode(emojitext.getEmoCode());
                mytexttt.setEmoText(emojitext.getEmoText());
                mytexttt.setPackage_id(emojitext.getPackageId());
                mk.add(mytexttt);
                if (mk != null && mk.size() > 0) {
                    SdkSession.trackEmoticonEvent(manager.context, "send", mk);
                }
            }
        } else if (SdkConfig.channelTag.equals("bqmm_cm")) {
            manager.editView.b(emojitext);
        }
    }

    @Override
    public void a() {
        manager.sendBackspace(manager.editView);
    }

    @Override
    public void b(Emoji emojiScreen) {
        manager.editView.a(emojiScreen);
    }
}
