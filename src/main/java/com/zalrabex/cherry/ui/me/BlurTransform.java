package com.zalrabex.cherry.ui.me;

import android.graphics.Bitmap;

import imaging.BitmapTransformer;

/**
 * Image-loader transform that defers to MeUserInfoCallback.blurAvatar; whatever that returns is
 * what gets displayed.
 */
final class BlurTransform implements BitmapTransformer {
  private final MeUserInfoCallback owner;

  private BlurTransform(MeUserInfoCallback owner) {
    this.owner = owner;
  }

  public static BitmapTransformer create(MeUserInfoCallback owner) {
    return new BlurTransform(owner);
  }

  @Override
  public Bitmap transform(Bitmap bitmap) {
    return owner.blurAvatar(bitmap);
  }
}
