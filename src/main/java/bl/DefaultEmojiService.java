package bl;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.List;

import app.manager.EmojiMessageParser;
import app.manager.EmojiTextParser;

/**
 * Default text parser: splits text on the bracketed codes of the given emojis.
 */
public class DefaultEmojiService implements EmojiTextParser {
    @Override
    public List<Object> parseText(String content, List<Emoji> emojis) {
        return EmojiMessageParser.splitEmojiText(content, emojis);
    }
}
