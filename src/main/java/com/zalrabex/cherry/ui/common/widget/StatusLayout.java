package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zalrabex.cherry.R;

/**
 * Holds a list's "loading more" row (R.id.loading_more, a direct child): shown while the next page
 * loads, a tap on it retries, hidden when the page is in.
 */
public class StatusLayout extends FrameLayout {

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int status, OnClickListener retryListener) {
        View loadingMore = findViewById(R.id.loading_more);
        loadingMore.setOnClickListener(retryListener);
        loadingMore.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void showLoadingMore(int padding, OnClickListener retryListener) {
        setPadding(0, padding, 0, 0);
        show(0, retryListener);
    }

    public void hide() {
        findViewById(R.id.loading_more).setVisibility(GONE);
    }
}
