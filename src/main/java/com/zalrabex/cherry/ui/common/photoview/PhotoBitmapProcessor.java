package com.zalrabex.cherry.ui.common.photoview;

import android.graphics.Bitmap;

import cf.a_2;

/**
 * Hands each bitmap to PhotoDetailFragment.updateMaximumScale and returns it, so only the view's
 * maximum zoom changes.
 */
final class PhotoBitmapProcessor implements a_2 {
  private final PhotoDetailFragment fragment;

  private PhotoBitmapProcessor(PhotoDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static a_2 create(PhotoDetailFragment fragment) {
    return new PhotoBitmapProcessor(fragment);
  }

  private static a_2 createBound(PhotoDetailFragment target) {
    return new PhotoBitmapProcessor(target);
  }

  @Override
  public Bitmap a(Bitmap bitmap) {
    return fragment.updateMaximumScale(bitmap);
  }
}
