/*
 * Holds one HotFragment and hands it every click it receives. create returns a new instance typed
 * as a plain View.OnClickListener, because the constructor is private.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

/**
 * Forwards any click to onRetryClick with the clicked view. Obtain it through create().
 */
final class HotFragmentRetryClickListener implements View.OnClickListener {
  /**
   * The fragment that receives each click; it is fixed for the listener's lifetime.
   */
  private final HotFragment fragment;

  private HotFragmentRetryClickListener(final HotFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(final HotFragment fragment) {
    return new HotFragmentRetryClickListener(fragment);
  }

  private static View.OnClickListener createPrivate(final HotFragment fragment) {
    return new HotFragmentRetryClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onRetryClick(view);
  }
}
