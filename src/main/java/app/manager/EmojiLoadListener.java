/*
 * Callback that receives one finished emoji, or the error that stopped it.
 */
package app.manager;

import com.melink.bqmmsdk.bean.Emoji;

public interface EmojiLoadListener {
    public void onEmojiDone(Emoji emoji);

    public void onFailure(Throwable e);
}
