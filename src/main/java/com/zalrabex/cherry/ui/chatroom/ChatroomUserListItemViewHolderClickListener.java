/*
 * Debounced binding for a user-list row that calls the holder's onClick; the inherited debouncing
 * suppresses repeat clicks in quick succession, so rapid taps trigger it once.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChatroomUserListItemViewHolderClickListener extends DebouncingOnClickListener {
  final ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder binder;
  final ChatroomUserListFragment.UserListItemViewHolder holder;

  ChatroomUserListItemViewHolderClickListener(
      final ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder binder,
      final ChatroomUserListFragment.UserListItemViewHolder holder) {
    super();
    this.binder = binder;
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick();
  }
}
