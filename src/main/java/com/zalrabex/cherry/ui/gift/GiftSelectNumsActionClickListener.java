/*
 * Click listener that passes every click, with the clicked view, to
 * GiftSelectNumsFragment.onActionClick. Instances come only from the static create factory,
 * because the constructor is private.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftSelectNumsActionClickListener implements View.OnClickListener {
  private final GiftSelectNumsFragment fragment;

  private GiftSelectNumsActionClickListener(GiftSelectNumsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onActionClick(view);
  }

  public static View.OnClickListener create(GiftSelectNumsFragment fragment) {
    return new GiftSelectNumsActionClickListener(fragment);
  }
}
