/*
 * Receives the blurred avatar bitmap emitted by MeUserInfoCallback.blurAvatar and passes it back
 * to that callback's showBlueAvatar to be displayed.
 */
package com.zalrabex.cherry.ui.me;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class BlurResultAction implements Action1 {
  private final MeUserInfoCallback owner;

  private BlurResultAction(MeUserInfoCallback owner) {
    this.owner = owner;
  }

  public static Action1 create(MeUserInfoCallback owner) {
    return new BlurResultAction(owner);
  }

  @Override
  public void call(Object o) {
    // The emitted object must be a Bitmap, or this cast throws a ClassCastException.
    Bitmap blurred = (Bitmap) o;
    owner.showBlueAvatar(blurred);
  }
}
