/*
 * One of three debounced bindings for the report fragment; each passes the clicked view to the
 * same onClick method.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReportFragmentDebounceClickOne extends DebouncingOnClickListener {
  final ReportFragment$$ViewBinder binder;
  final ReportFragment fragment;

  ReportFragmentDebounceClickOne(final ReportFragment$$ViewBinder binder,
      final ReportFragment fragment) {
    super();
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
