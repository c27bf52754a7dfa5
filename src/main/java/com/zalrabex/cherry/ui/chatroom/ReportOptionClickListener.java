/*
 * Debounced click handler for a report option view that hands the click to ReportFragment.onClick,
 * which dispatches on the view id; the binder reference is kept alongside.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReportOptionClickListener extends DebouncingOnClickListener {
    final ReportFragment$$ViewBinder binder;
    final ReportFragment fragment;

    ReportOptionClickListener(ReportFragment$$ViewBinder binder, ReportFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
