package app.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

import app.manager.EmojiMessageParser;

public class EmojiUtils {
    /**
     * The emoji code of a single-emoji message text ([["code","1"]] gives "code"). Text that is no
     * such JSON array is taken as the code itself.
     */
    public static String toEmojiCode(String text) {
        try {
            List<String> codes = EmojiMessageParser.parseFaceCodes(new JSONArray(text));
            return codes.isEmpty() ? text : codes.get(0);
        } catch (JSONException e) {
            return text;
        }
    }
}
