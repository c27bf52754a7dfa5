/*
 * Click listener that passes every click, with the clicked view, to
 * GiftSelectNumsFragment.onConfirmClick. Instances come only from the static create factory,
 * because the constructor is private.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

final class GiftSelectNumsConfirmClickListener implements View.OnClickListener {
  private final GiftSelectNumsFragment fragment;

  private GiftSelectNumsConfirmClickListener(GiftSelectNumsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.onConfirmClick(view);
  }

  public static View.OnClickListener create(GiftSelectNumsFragment fragment) {
    return new GiftSelectNumsConfirmClickListener(fragment);
  }
}
