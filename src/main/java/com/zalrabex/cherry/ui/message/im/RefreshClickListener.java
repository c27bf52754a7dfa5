package com.zalrabex.cherry.ui.message.im;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    RefreshClickListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // The status view is hidden before mPtrFrame.autoRefresh(true), so the list shows for the
        // load that follows.
        fragment.hideStatus();
        fragment.mPtrFrame.autoRefresh(true);
    }
}
