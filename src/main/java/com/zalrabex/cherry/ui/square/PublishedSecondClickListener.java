package com.zalrabex.cherry.ui.square;

import android.view.View;

/**
 * Forwards clicks to XQPublisedActivity.onWriteClick. Instances come only from of(), since the
 * constructor and wrap() are private.
 */
final class PublishedSecondClickListener implements android.view.View.OnClickListener {
    private final XQPublisedActivity activity;

    private PublishedSecondClickListener(XQPublisedActivity xQPublisedActivity) {
        this.activity = xQPublisedActivity;
    }

    private static android.view.View.OnClickListener wrap(XQPublisedActivity xQPublisedActivity) {
        return new PublishedSecondClickListener(xQPublisedActivity);
    }

    public static android.view.View.OnClickListener of(XQPublisedActivity xQPublisedActivity) {
        return wrap(xQPublisedActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onWriteClick(view);
    }
}
