/*
 * Rx observer for the publish step. While the activity is alive, it closes the progress dialog and
 * then either hands the returned mood text to publishMood or shows a failure toast.
 */
package com.zalrabex.cherry.ui.square;

import logging.Logger;
import rx.Observer;
import util.Pairs;

class PublishSubscriber implements Observer {
    final XQPublishActivity activity;

    PublishSubscriber(XQPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        handleResult((Pairs.Pair<Boolean, String>)o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // The error is logged before the alive check, so it is recorded even after the activity is
        // gone.
        Logger.error(XQPublishActivity.TAG, "onPublishClick#error:" + e.getMessage());
        if (activity.isActivityAlive()) {
            activity.getDialog().dismiss();
            activity.showShortToast("发布失败");
        }
    }

    public void handleResult(Pairs.Pair<Boolean, String> result) {
        if (activity.isActivityAlive()) {
            // The dialog is dismissed before branching, so it closes on both the success and the
            // failure path.
            activity.getDialog().dismiss();
            if(!result.first) {
                activity.showShortToast("发布失败");
            } else {
                String moodText = result.second;
                activity.publishMood(moodText);
            }
        }
    }
}
