/*
 * Rx observer for a publish step whose result is a success flag plus text. While the activity is
 * alive, it passes the text on to publishMood or shows a failure toast.
 */
package com.zalrabex.cherry.ui.square;

import rx.Observer;
import util.Pairs;

import com.zalrabex.framework.utils.StringUtils;

class PublishFallbackSubscriber implements Observer {
    final XQPublishActivity activity;

    PublishFallbackSubscriber(XQPublishActivity activity) {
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
        if (activity.isActivityAlive()) {
            activity.showShortToast("发布失败!");
        }
    }

    public void handleResult(Pairs.Pair<Boolean, String> result) {
        if (activity.isActivityAlive()) {
            // Publishing goes ahead only when the flag is true and the text is not empty. A false
            // flag, or null or empty text, ends in the failure toast.
            if(result.first && !StringUtils.isEmpty(result.second)) {
                activity.publishMood(result.second);
            } else {
                activity.showShortToast("发布失败!");
            }
        }
    }
}
