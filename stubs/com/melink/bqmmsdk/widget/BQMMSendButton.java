// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The send button; the app sets its click listener. */
public class BQMMSendButton extends Button {
    public BQMMSendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
