// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.text.style.ImageSpan;

/** A text span that shows a GIF drawable. */
public class c_2 extends ImageSpan {
    public c_2(b_2 drawable) {
        super(drawable, ALIGN_BOTTOM);
    }
}
