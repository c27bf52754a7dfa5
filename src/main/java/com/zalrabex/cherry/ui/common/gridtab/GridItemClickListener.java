/*
 * Passes AdapterView item clicks on to GridTabFragment.dispatchItemClick for the fragment it was
 * built with; the constructor and createBound are private, so other classes get instances only
 * through create.
 */
package com.zalrabex.cherry.ui.common.gridtab;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
  private final GridTabFragment fragment;

  private GridItemClickListener(GridTabFragment fragment) {
    this.fragment = fragment;
  }

  public static AdapterView.OnItemClickListener create(GridTabFragment fragment) {
    return new GridItemClickListener(fragment);
  }

  private static AdapterView.OnItemClickListener createBound(GridTabFragment target) {
    return new GridItemClickListener(target);
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    fragment.dispatchItemClick(parent,view,position,id);
  }
}
