/*
 * Wraps CommentInputMenu.onClick in ButterKnife's debouncing listener, so quick repeat taps on the
 * input text are dropped before they reach the menu; only the menu is used.
 */
package com.zalrabex.cherry.ui.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder of the input text click to CommentInputMenu.onClick.
 */
class InputTextClickListener extends DebouncingOnClickListener {
  final CommentInputMenu$$ViewBinder binder;
  final CommentInputMenu menu;

  InputTextClickListener(CommentInputMenu$$ViewBinder binder, CommentInputMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override
  public void doClick(View view) {
    menu.onClick(view);
  }
}
