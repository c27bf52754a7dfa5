/*
 * Closes the publish activity when the bound view is clicked.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

class XQPublishFinishClickListener implements View.OnClickListener {
    final XQPublishActivity activity;

    XQPublishFinishClickListener(XQPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
