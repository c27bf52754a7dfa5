/*
 * Passes each tapped row, with its adapter, holder and position, straight to the hot fragment's
 * onItemClick.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;

final class HotFragmentItemClickListener implements ChatAdapter.OnItemClickListener {
  private final HotFragment fragment;

  private HotFragmentItemClickListener(final HotFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so this factory is how callers get an instance.
   */
  public static ChatAdapter.OnItemClickListener create(final HotFragment fragment) {
    return new HotFragmentItemClickListener(fragment);
  }

  private static ChatAdapter.OnItemClickListener createPrivate(final HotFragment fragment) {
    return new HotFragmentItemClickListener(fragment);
  }

  @Override
  public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position) {
    fragment.onItemClick(adapter, holder, position);
  }
}
