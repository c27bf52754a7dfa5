/*
 * Image-loader processor that makes a blurred copy for a row's background. process returns the
 * source untouched for normal display, while the blurred copy goes to a BitmapCallback on the main
 * thread.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.graphics.Bitmap;

import com.zalrabex.framework.stackblur.NativeBlurProcess;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import rx.Observable;

import scheduler.SchedulerProvider;

class HotFragmentBlurCallback implements BitmapProcessor {
  final HotFragment.HotAdapter.HotViewHolder holder;

  HotFragmentBlurCallback(final HotFragment.HotAdapter.HotViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public Bitmap process(Bitmap source) {
    // The blur runs at once, on the loader's calling thread, before Observable.just wraps it; only
    // delivery moves to the main thread.
    Observable.just(NativeBlurProcess.blur(source, 20.0F))
      .observeOn(SchedulerProvider.mainThread())
      .subscribe(BitmapCallback.create(this));
    return source;
  }

  final void showBlurred(Bitmap entry) {
    holder.blueImageView.setImageBitmap(entry);
  }
}
