/*
 * Relays a debounced tap on a bound detail-screen view to the activity's general onClick, passing
 * on the tapped view.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class XQDetailClickListener extends DebouncingOnClickListener {
  final XQDetailActivity$$ViewBinder binder;
  final XQDetailActivity activity;

  XQDetailClickListener(XQDetailActivity$$ViewBinder binder, XQDetailActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
