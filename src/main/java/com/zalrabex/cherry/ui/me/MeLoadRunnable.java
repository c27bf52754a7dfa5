/*
 * Runnable that calls MeFragment.onLoginCountsChanged when run, so that call can be handed to
 * anything that takes a Runnable.
 */
package com.zalrabex.cherry.ui.me;

final class MeLoadRunnable implements Runnable {
  private final MeFragment fragment;

  private MeLoadRunnable(MeFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MeFragment fragment) {
    return new MeLoadRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.onLoginCountsChanged();
  }
}
