package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

/**
 * Forwards any click to onRetryClick with the clicked view. Obtain it through create().
 */
final class HotFragmentClickListenerTwo implements View.OnClickListener {
  private final HotFragment fragment;

  private HotFragmentClickListenerTwo(final HotFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(final HotFragment fragment) {
    return new HotFragmentClickListenerTwo(fragment);
  }

  private static View.OnClickListener createPrivate(final HotFragment fragment) {
    return new HotFragmentClickListenerTwo(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onRetryClick(view);
  }
}
