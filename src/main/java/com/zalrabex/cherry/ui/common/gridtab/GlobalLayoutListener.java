package com.zalrabex.cherry.ui.common.gridtab;

import android.view.ViewTreeObserver;

/**
 * Forwards each global layout of the grid to GridTabFragment.onGridLaidOut, which
 * detaches this listener on its first call.
 */
final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final GridTabFragment fragment;

  private GlobalLayoutListener(GridTabFragment fragment) {
    this.fragment = fragment;
  }

  public static ViewTreeObserver.OnGlobalLayoutListener create(GridTabFragment fragment) {
    return new GlobalLayoutListener(fragment);
  }

  private static ViewTreeObserver.OnGlobalLayoutListener createBound(GridTabFragment target) {
    return new GlobalLayoutListener(target);
  }

  @Override
  public void onGlobalLayout() {
    fragment.onGridLaidOut();
  }
}
