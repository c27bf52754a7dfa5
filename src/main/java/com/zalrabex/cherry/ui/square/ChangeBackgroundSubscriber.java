/*
 * Rx observer for a background-change job. While the activity is alive, it closes the progress
 * dialog and then either shows the new background image or a failure toast.
 */
package com.zalrabex.cherry.ui.square;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import rx.Observer;
import util.Pairs;

class ChangeBackgroundSubscriber implements Observer {
    final XQPublishActivity activity;

    ChangeBackgroundSubscriber(XQPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // Each emission is cast to a pair of strings; a value of any other type throws
        // ClassCastException here.
        handleBackgroundResult((Pairs.Pair<String, String>)o);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (activity.isActivityAlive()) {
            activity.getDialog().dismiss();
            activity.showShortToast("更换背景失败");
        }
    }

    public void handleBackgroundResult(Pairs.Pair<String, String> result) {
        if (activity.isActivityAlive()) {
            activity.getDialog().dismiss();
            // Clears tempFile and keeps the pair's second string as the background path. The path
            // is wrapped as a file URI so ImageLoader reads it from local storage.
            activity.tempFile = null;
            activity.backgroundImage = result.second;
            ImageLoader
                    .getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(activity.backgroundImage), activity.mMoodBackgroundIMG);
        }
    }
}
