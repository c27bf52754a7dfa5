/*
 * Runnable that calls the hot fragment's autoRefresh when run, so the refresh can be posted for
 * later; instances come from the static factory.
 */
package com.zalrabex.cherry.ui.chatroom;

final class HotFragmentRunnable implements Runnable {
  private final HotFragment fragment;

  private HotFragmentRunnable(final HotFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(final HotFragment fragment) {
    return new HotFragmentRunnable(fragment);
  }

  private static Runnable createPrivate(final HotFragment fragment) {
    return new HotFragmentRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.autoRefresh();
  }
}
