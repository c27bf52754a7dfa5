/*
 * Forwards a view click to XQPublisedActivity.onBackClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

final class PublishedActivityClickListener implements android.view.View.OnClickListener {
    private final XQPublisedActivity activity;

    /**
     * Only the static of factory creates instances. It goes through the private wrap and
     * constructor and returns the result typed as View.OnClickListener.
     */
    private PublishedActivityClickListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    private static android.view.View.OnClickListener wrap(XQPublisedActivity activity) {
        return new PublishedActivityClickListener(activity);
    }

    public static android.view.View.OnClickListener of(XQPublisedActivity activity) {
        return wrap(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
