/*
 * Forwards a view click to XQPublisedActivity.onWriteClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

final class PublishedWriteClickListener implements android.view.View.OnClickListener {
    private final XQPublisedActivity activity;

    /**
     * Instances are built only through the public static of factory. It calls the private wrap and
     * constructor and returns a View.OnClickListener.
     */
    private PublishedWriteClickListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    private static android.view.View.OnClickListener wrap(XQPublisedActivity activity) {
        return new PublishedWriteClickListener(activity);
    }

    public static android.view.View.OnClickListener of(XQPublisedActivity activity) {
        return wrap(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onWriteClick(view);
    }
}
