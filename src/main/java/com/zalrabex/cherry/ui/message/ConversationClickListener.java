/*
 * Retry action for ConversationFragment: it hides the status view and, one second later, starts an
 * automatic refresh through AutoRefreshRunnable.
 */
package com.zalrabex.cherry.ui.message;

import android.view.View;

// 会话点击监听器
class ConversationClickListener implements View.OnClickListener {
    final ConversationFragment fragment;

    ConversationClickListener(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideStatus();
        fragment.getHandler().postDelayed(new AutoRefreshRunnable(this), 1000);
    }
}
