package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import app.manager.EmojiMessageParser;

/**
 * TextView that shows message text with its emojis drawn inline at the text size.
 */
public class BQMMTextView extends TextView {
    public BQMMTextView(Context context) {
        super(context);
    }

    public BQMMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes either the JSON array of [content, type] pairs that emoji messages are sent as, or
     * plain text with [code] emoji tags.
     */
    public void setBQMMText(String text) {
        if (text == null) {
            setText(null);
            return;
        }
        int size = (int) getTextSize();
        if (text.startsWith("[[")) {
            try {
                JSONArray array = new JSONArray(text);
                if (!EmojiMessageParser.fromEmojiJson(array).isEmpty()) {
                    setText(EmojiMessageParser.jsonToSpannable(array, size));
                    return;
                }
            } catch (JSONException e) {
                // not an emoji message: shown as text below
            }
        }
        setText(EmojiMessageParser.toSpannable(text, size));
    }
}
