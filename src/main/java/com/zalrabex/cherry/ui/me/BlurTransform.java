/*
 * Plugs into the image loader as a post-processor, so each loaded avatar goes through
 * MeUserInfoCallback.blurAvatar, and the bitmap that method returns is the one the loader
 * displays.
 */
package com.zalrabex.cherry.ui.me;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class BlurTransform implements BitmapProcessor {
  private final MeUserInfoCallback owner;

  private BlurTransform(MeUserInfoCallback owner) {
    this.owner = owner;
  }

  public static BitmapProcessor create(MeUserInfoCallback owner) {
    return new BlurTransform(owner);
  }

  @Override
  public Bitmap process(Bitmap bitmap) {
    // blurAvatar returns the source bitmap unchanged, so the avatar stays sharp while the blurred
    // copy is shown elsewhere.
    return owner.blurAvatar(bitmap);
  }
}
