/*
 * Relays a debounced tap on the bound view to the publish activity's change-background handler;
 * Butter Knife's DebouncingOnClickListener filters rapid repeat taps before calling doClick.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeBackgroundClickListener extends DebouncingOnClickListener {
  final XQPublishActivity$$ViewBinder binder;
  final XQPublishActivity activity;

  ChangeBackgroundClickListener(XQPublishActivity$$ViewBinder binder, XQPublishActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onChangeBackgroundClick();
  }
}
