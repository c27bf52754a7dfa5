/*
 * Passes item selections from a GridTabFragment on to MeFragment.onTabItemClick with the same
 * view, item object and position.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import com.zalrabex.cherry.ui.common.gridtab.GridTabFragment;

final class MeGridClickListener implements GridTabFragment.ItemClickListener {
  private final MeFragment fragment;

  private MeGridClickListener(MeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Callers get the listener only as the GridTabFragment interface type, and the private
   * constructor makes this the one way to build it.
   */
  public static GridTabFragment.ItemClickListener create(MeFragment fragment) {
    return new MeGridClickListener(fragment);
  }

  @Override
  public void onItemSelected(View view, Object itemObj, int position) {
    fragment.onTabItemClick(view, itemObj, position);
  }
}
