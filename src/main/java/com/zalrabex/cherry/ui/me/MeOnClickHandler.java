/*
 * Forwards MeFragment view clicks to its onClick. ButterKnife's DebouncingOnClickListener drops
 * repeat clicks that arrive before its re-enable callback has run on the main thread.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MeOnClickHandler extends DebouncingOnClickListener {
  final MeFragment$$ViewBinder binder;
  final MeFragment fragment;

  MeOnClickHandler(MeFragment$$ViewBinder binder, MeFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
