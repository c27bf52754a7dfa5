package utils;

import java.util.List;

import app.manager.EmojiMessageParser;

/**
 * Encodes chat text for sending.
 */
public class EmojiTextUtils {
    /**
     * Encodes a list of emojis and strings as the JSON array of [content, type] pairs that
     * EmojiMessageParser reads back, e.g. ["hi", emoji a] gives [["hi","0"],["a","1"]].
     */
    public static String toText(List<Object> list) {
        return EmojiMessageParser.toJsonArray(list).toString();
    }
}
