package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks to the activity's onClick. Repeated taps are filtered by the ButterKnife
 * debouncing base class.
 */
class BinderClickListener extends DebouncingOnClickListener {
    final XQDetailActivity$$ViewBinder binder;
    final XQDetailActivity activity;

    BinderClickListener(XQDetailActivity$$ViewBinder xQDetailActivity$$ViewBinder, XQDetailActivity xQDetailActivity) {
        this.binder = xQDetailActivity$$ViewBinder;
        this.activity = xQDetailActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
