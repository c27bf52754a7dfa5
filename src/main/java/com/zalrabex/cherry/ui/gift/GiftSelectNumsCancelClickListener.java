/*
 * Click listener that passes every click, with the clicked view, to
 * GiftSelectNumsFragment.onCancelClick. Instances come only from the static create factory,
 * because the constructor is private.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftSelectNumsCancelClickListener implements View.OnClickListener {
  private final GiftSelectNumsFragment fragment;

  private GiftSelectNumsCancelClickListener(GiftSelectNumsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onCancelClick(view);
  }

  public static View.OnClickListener create(GiftSelectNumsFragment fragment) {
    return new GiftSelectNumsCancelClickListener(fragment);
  }
}
