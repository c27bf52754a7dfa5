/*
 * Wraps CommentInputMenu.onClick in ButterKnife's debouncing listener, so quick repeat taps on
 * send are dropped before they reach the menu; only the menu is used.
 */
package com.zalrabex.cherry.ui.common;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced forwarder of the send button click to CommentInputMenu.onClick.
 */
class SendClickListener extends DebouncingOnClickListener {
  final CommentInputMenu$$ViewBinder binder;
  final CommentInputMenu menu;

  SendClickListener(CommentInputMenu$$ViewBinder binder, CommentInputMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override
  public void doClick(View view) {
    menu.onClick(view);
  }
}
