package com.zalrabex.cherry.ui.chatroom;

import android.graphics.Bitmap;

import com.zalrabex.framework.stackblur.NativeBlurProcess;

import image.BitmapTransformation;

import rx.bg_2;

import scheduler.SchedulerProvider;

class HotFragmentBlurCallback implements BitmapTransformation {
  final HotFragment.HotAdapter.HotViewHolder holder;

  HotFragmentBlurCallback(final HotFragment.HotAdapter.HotViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    // The blurred copy is delivered to showBlurred on the main thread.
    bg_2.a(NativeBlurProcess.blur(source, 20.0F))
      .a(SchedulerProvider.mainThread())
      .g(BitmapCallback.create(this));
    // The loader gets the original bitmap. Only blueImageView shows the blurred one.
    return source;
  }

  final void showBlurred(Bitmap entry) {
    holder.blueImageView.setImageBitmap(entry);
  }
}
