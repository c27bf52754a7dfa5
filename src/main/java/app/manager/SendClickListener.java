/*
 * On click, parses the manager's edit view text into a mixed list of Emoji and String items and
 * passes it to manager.sendEmojis. It then clears the text and the view's emoji list and passes
 * clickSendButton to b_2.c.
 */
package app.manager;

import android.annotation.SuppressLint;
import android.view.View;

import app.config.SdkConfig;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

class SendClickListener implements View.OnClickListener {

    private final EmojiManager manager;

    SendClickListener(EmojiManager manager) {
        this.manager = manager;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Without an edit view, clicks do nothing.
        if (manager.editView != null) {
            String content = manager.editView.getText().toString();
            // An empty field sends nothing. The lookup set depends on the channel: bqmm_im uses
            // the small emojis, others use all cached emojis.
            if (!content.isEmpty()) {
                List<Emoji> datas;
                if (SdkConfig.channelTag.equals("bqmm_im")) {
                    EmojiCache myRepository = new EmojiCache(manager.context);
                    datas = myRepository.getEmojis();
                } else {
                    EmojiCache emojiCache = new EmojiCache(manager.context);
                    datas = emojiCache.getAllEmojis();
                }
                // Parsing must run before the field is cleared below, or the message would be
                // empty.
                List<Object> emojilist = manager.getEmojiService().parseText(content, datas);
                manager.sendEmojis(emojilist);
                manager.editView.setText("");
                // Resets both the text and getmEmojilist, so the next message starts from an empty
                // field and an empty list.
                manager.editView.getmEmojilist().clear();
                com.melink.bqmmsdk.sdk.a.b_2.c(manager.context,
                        com.melink.bqmmsdk.sdk.a.c_2.clickSendButton.toString());
            }
        }
    }
}
