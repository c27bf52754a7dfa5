/*
 * Stateless turnplate item-click listener that passes each click's view and index to the static
 * GiftSelectNumsFragment.onTurnplateItemClick, so the one instance from getInstance serves every
 * caller.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

import com.zalrabex.cherry.ui.common.widget.TurnplateView.OnTurnplateItemClickListener;

final class GiftSelectNumsTurnplateListener implements OnTurnplateItemClickListener {
  private static final GiftSelectNumsTurnplateListener INSTANCE = new GiftSelectNumsTurnplateListener();

  private GiftSelectNumsTurnplateListener() {
  }

  @Override
  public void onItemClick(View view, int i) {
    GiftSelectNumsFragment.onTurnplateItemClick(view, i);
  }

  public static OnTurnplateItemClickListener getInstance() {
    return INSTANCE;
  }
}
