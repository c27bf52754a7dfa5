package com.zalrabex.cherry.ui;

/**
 * When run, this hides the chatroom window only if the app is not in the foreground at that moment.
 */
class DelayedActivityCheck implements Runnable {

    final BaseActivity activity;

    DelayedActivityCheck(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!BaseActivity.isAppInForeground(activity.getAppContext())) {
            activity.hideChatroomWindow();
        }
    }
}
