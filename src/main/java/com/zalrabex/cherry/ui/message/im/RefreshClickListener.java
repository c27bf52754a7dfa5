package com.zalrabex.cherry.ui.message.im;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    RefreshClickListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        // prepareRefresh runs before mPtrFrame.autoRefresh(true), so its state is in place for any load that
        // follows.
        fragment.prepareRefresh();
        fragment.mPtrFrame.autoRefresh(true);
    }
}
