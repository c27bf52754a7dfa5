// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melink.bqmmsdk.bean.Emoji;

import java.util.ArrayList;
import java.util.List;

/** Message field: emojis go in as their "[code]" text, and the inserted emojis are kept. */
public class BQMMEditView extends EditText {
    private final List<Emoji> mEmojilist = new ArrayList<Emoji>();

    public BQMMEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Emoji> getmEmojilist() {
        return mEmojilist;
    }

    /** Inserts a small emoji at the cursor. */
    public void a(Emoji emoji) {
        insert(emoji);
    }

    /** Inserts a big emoji (sticker) at the cursor. */
    public void b(Emoji emoji) {
        insert(emoji);
    }

    private void insert(Emoji emoji) {
        if (emoji == null || emoji.getEmoCode() == null) {
            return;
        }
        Editable text = getText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        text.replace(start, end, "[" + emoji.getEmoCode() + "]");
        mEmojilist.add(emoji);
    }
}
