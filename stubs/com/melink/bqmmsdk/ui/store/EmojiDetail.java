// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.ui.store;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** Emoji detail page: shows the code given in the "Emoji_Detail_Code" extra. */
public class EmojiDetail extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = getIntent().getStringExtra("Emoji_Detail_Code");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(code == null ? "" : "[" + code + "]");
        setContentView(text);
    }
}
