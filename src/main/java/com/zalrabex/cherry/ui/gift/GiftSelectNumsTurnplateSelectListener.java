/*
 * Turnplate selection listener tied to one GiftSelectNumsFragment, which passes each selection's
 * view and index to that fragment's onTurnplateItemSelect. It holds a fragment, so create builds a
 * new instance for each fragment.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

import com.zalrabex.cherry.ui.common.widget.TurnplateView.OnTurnplateItemSelectListener;

final class GiftSelectNumsTurnplateSelectListener implements OnTurnplateItemSelectListener {
  private final GiftSelectNumsFragment fragment;

  private GiftSelectNumsTurnplateSelectListener(GiftSelectNumsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelect(View view, int i) {
    fragment.onTurnplateItemSelect(view, i);
  }

  public static OnTurnplateItemSelectListener create(GiftSelectNumsFragment fragment) {
    return new GiftSelectNumsTurnplateSelectListener(fragment);
  }
}
