/*
 * Callback for a selected emoji and for a message's parsed content list.
 */
package app.manager;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

public interface EmojiSelectListener {
    public void onEmojiSelected(Emoji emoji);

    public void onMessageReady(List<Object> content, boolean isEmoji);
}
