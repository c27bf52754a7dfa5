/*
 * Debounced click handler that the DiscoverFragment view binder puts on the add-friend item. It
 * passes the view to the fragment's onClick, which picks the action by view id.
 */
package com.zalrabex.cherry.ui.discover;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddFriendClickListener extends DebouncingOnClickListener {
  final DiscoverFragment$$ViewBinder binder;
  final DiscoverFragment fragment;

  AddFriendClickListener(DiscoverFragment$$ViewBinder binder, DiscoverFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
