/*
 * Receives the emoji fetch started by TextMessageItem.loadEmoji. It uses only the first emoji, and
 * only while the view's tag still equals the key it was created with.
 */
package app.chat.item;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.widget.GifMovieView;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

import app.manager.EmojiListLoadListener;

class EmojiLoadCallback implements EmojiListLoadListener {

    final TextMessageItem outer;
    final String emojiKey;
    final GifMovieView view;

    EmojiLoadCallback(TextMessageItem o, String e, GifMovieView v) {
        outer = o;
        emojiKey = e;
        view = v;
    }

    @Override
    public void onFetched(List<Emoji> emojis) {
        // skip if the view has since been bound to another message
        if (emojiKey.equals(view.getTag()) && !StringUtils.isEmpty(emojis)) {
            Emoji emoji = emojis.get(0);
            if (emoji.getGuid() != null && !emoji.getGuid().equals("")) {
                // An emoji with a null or empty guid is dropped; posting moves the drawing onto
                // the view's message queue.
                view.post(new EmojiDisplayTask(this, emoji));
            }
        }
    }

    /**
     * On failure the view keeps the default expression image that binding set before the fetch.
     */
    @Override
    public void onFailure(Throwable e) {
        // no op
    }
}
