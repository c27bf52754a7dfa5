/*
 * Starts an automatic pull-to-refresh on ConversationFragment's frame, which it reaches through
 * the click listener that posts it.
 */
package com.zalrabex.cherry.ui.message;

// 自动刷新运行器
class AutoRefreshRunnable implements Runnable {
    final ConversationClickListener owner;

    AutoRefreshRunnable(ConversationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fragment.ptrFrame.autoRefresh(true);
    }
}
