/*
 * Finishes XQDetailActivity when the view it is set on is clicked. The clicked view itself is
 * ignored.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

/**
 * Click listener that only finishes the detail activity.
 */
class XQDetailFinishClickListener implements android.view.View.OnClickListener {
    final XQDetailActivity activity;

    XQDetailFinishClickListener(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
