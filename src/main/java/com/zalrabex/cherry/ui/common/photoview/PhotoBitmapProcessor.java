/*
 * Runs PhotoDetailFragment.updateMaximumScale as a Universal Image Loader post-processor, so each
 * loaded bitmap sets the fragment's zoom limit and is passed on as returned; other classes get
 * instances only through create.
 */
package com.zalrabex.cherry.ui.common.photoview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class PhotoBitmapProcessor implements BitmapProcessor {
  private final PhotoDetailFragment fragment;

  private PhotoBitmapProcessor(PhotoDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static BitmapProcessor create(PhotoDetailFragment fragment) {
    return new PhotoBitmapProcessor(fragment);
  }

  private static BitmapProcessor createBound(PhotoDetailFragment target) {
    return new PhotoBitmapProcessor(target);
  }

  @Override
  public Bitmap process(Bitmap bitmap) {
    return fragment.updateMaximumScale(bitmap);
  }
}
