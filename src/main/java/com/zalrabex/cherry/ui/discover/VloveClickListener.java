/*
 * Debounced click handler set on the vlove item by the DiscoverFragment binder. It forwards the
 * view to the fragment's onClick for id-based dispatch.
 */
package com.zalrabex.cherry.ui.discover;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VloveClickListener extends DebouncingOnClickListener {
  final DiscoverFragment$$ViewBinder binder;
  final DiscoverFragment fragment;

  VloveClickListener(DiscoverFragment$$ViewBinder binder, DiscoverFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
