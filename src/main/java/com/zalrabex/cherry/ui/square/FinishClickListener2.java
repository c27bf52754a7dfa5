package com.zalrabex.cherry.ui.square;

import android.view.View;

/**
 * Click listener that only finishes the detail activity.
 */
class FinishClickListener2 implements android.view.View.OnClickListener {
    final XQDetailActivity activity;

    FinishClickListener2(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
