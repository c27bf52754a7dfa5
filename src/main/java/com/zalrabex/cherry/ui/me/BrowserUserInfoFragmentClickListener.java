/*
 * Forwards every click that gets through Butter Knife's DebouncingOnClickListener to the
 * fragment's onClick, passing the clicked view unchanged.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowserUserInfoFragmentClickListener extends DebouncingOnClickListener {
  final BrowserUserInfoFragment$$ViewBinder binder;
  final BrowserUserInfoFragment fragment;

  BrowserUserInfoFragmentClickListener(BrowserUserInfoFragment$$ViewBinder binder, BrowserUserInfoFragment fragment) {
    super();
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClick(v);
  }
}
