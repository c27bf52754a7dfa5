/*
 * Debounced click handler for the login screen's QQ icon that forwards each accepted click to
 * LoginFragment.onClick, so a fast double tap starts one login, not two.
 */
package com.zalrabex.cherry.ui.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class QqIconClickListener extends DebouncingOnClickListener {
  final LoginFragment$$ViewBinder binder;
  final LoginFragment fragment;

  QqIconClickListener(LoginFragment$$ViewBinder binder, LoginFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick();
  }
}
