/*
 * Back-button click listener that finishes the activity bound through DefaultTopbar.bindActivity,
 * and does nothing if none was bound or the reference has been cleared.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.view.View;

class DefaultTopbarBackListener implements View.OnClickListener {
  final DefaultTopbar topbar;

  DefaultTopbarBackListener(DefaultTopbar topBar) {
    this.topbar = topBar;
  }

  @Override public void onClick(View v) {
    if (topbar.activityRef != null && topbar.activityRef.get() != null) {
      topbar.activityRef.get().finish();
    }
  }
}
