package com.zalrabex.cherry.ui.common.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Consumes double taps to toggle zoom; single taps and other double-tap events return false and
 * are not consumed.
 */
class PhotoDoubleTapListener implements GestureDetector.OnDoubleTapListener {
  final PhotoDetailFragment fragment;

  PhotoDoubleTapListener(PhotoDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    fragment.zoomOnDoubleTap(e);
    return true;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }
}
