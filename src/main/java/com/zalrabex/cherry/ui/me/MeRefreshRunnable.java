/*
 * Runnable that calls MeFragment.onCountsChanged when run, so that call can be handed to anything
 * that takes a Runnable.
 */
package com.zalrabex.cherry.ui.me;

final class MeRefreshRunnable implements Runnable {
  private final MeFragment fragment;

  private MeRefreshRunnable(MeFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(MeFragment fragment) {
    return new MeRefreshRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.onCountsChanged();
  }
}
