/*
 * Relays a debounced tap on the bound view to the publish activity's publish handler;
 * DebouncingOnClickListener drops rapid repeat taps before calling doClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PublishClickListener extends DebouncingOnClickListener {
  final XQPublishActivity$$ViewBinder binder;
  final XQPublishActivity activity;

  PublishClickListener(XQPublishActivity$$ViewBinder binder, XQPublishActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onPublishClick();
  }
}
