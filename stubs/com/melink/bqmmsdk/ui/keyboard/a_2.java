// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.ui.keyboard;

import com.melink.bqmmsdk.bean.Emoji;

/** Keyboard events: a(Emoji) a big emoji picked, a() backspace, b(Emoji) a small emoji to insert. */
public interface a_2 {
    void a(Emoji emoji);

    void a();

    void b(Emoji emoji);
}
