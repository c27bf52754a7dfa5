/*
 * Same forwarding as ReportOptionClickListener, used by the binder for the report_saorao view; the
 * debounced click reaches ReportFragment.onClick, and the binder reference is kept.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReportOptionClickListener2 extends DebouncingOnClickListener {
    final ReportFragment$$ViewBinder binder;
    final ReportFragment fragment;

    ReportOptionClickListener2(ReportFragment$$ViewBinder binder, ReportFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
