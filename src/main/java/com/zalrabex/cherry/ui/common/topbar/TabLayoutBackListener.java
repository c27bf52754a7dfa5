/*
 * Click listener for the TabLayoutTopbar back image. Each click calls the topbar's onRetryClick,
 * which finishes the bound activity if its SoftReference still holds one. Instances come from
 * createBackClickListener.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.view.View;

final class TabLayoutBackListener implements View.OnClickListener {
  private final TabLayoutTopbar topbar;

  private TabLayoutBackListener(TabLayoutTopbar topBar) {
    this.topbar = topBar;
  }

  public static View.OnClickListener createBackClickListener(TabLayoutTopbar topbar) {
    return new TabLayoutBackListener(topbar);
  }

  private static View.OnClickListener newBackClickListener(TabLayoutTopbar topbar) {
    return new TabLayoutBackListener(topbar);
  }

  @Override public void onClick(View v) {
    topbar.onRetryClick(v);
  }
}
