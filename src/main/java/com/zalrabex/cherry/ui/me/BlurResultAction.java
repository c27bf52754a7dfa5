package com.zalrabex.cherry.ui.me;

import android.graphics.Bitmap;

import functions.ObjectAction;

/**
 * Hands each blurred bitmap from the stream to showBlueAvatar; emissions must be Bitmap.
 */
final class BlurResultAction implements ObjectAction {
  private final MeUserInfoCallback owner;

  private BlurResultAction(MeUserInfoCallback owner) {
    this.owner = owner;
  }

  public static ObjectAction create(MeUserInfoCallback owner) {
    return new BlurResultAction(owner);
  }

  @Override
  public void call(Object o) {
    Bitmap blurred = (Bitmap) o;
    owner.showBlueAvatar(blurred);
  }
}
