/*
 * Adapts a view click into XQDetailActivity.onClick. Butterknife's DebouncingOnClickListener
 * decides which clicks get through and calls doClick only for those.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BinderClickListener extends DebouncingOnClickListener {
    final XQDetailActivity$$ViewBinder binder;
    final XQDetailActivity activity;

    /**
     * The binder is stored but not read by doClick.
     */
    BinderClickListener(XQDetailActivity$$ViewBinder binder, XQDetailActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClick(view);
    }
}
