/*
 * Relays a debounced tap on the bound view to the publish activity's text-style handler;
 * DebouncingOnClickListener drops rapid repeat taps before calling doClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeTextStyleClickListener extends DebouncingOnClickListener {
  final XQPublishActivity$$ViewBinder binder;
  final XQPublishActivity activity;

  ChangeTextStyleClickListener(XQPublishActivity$$ViewBinder binder, XQPublishActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onChangeTextStyleClick();
  }
}
