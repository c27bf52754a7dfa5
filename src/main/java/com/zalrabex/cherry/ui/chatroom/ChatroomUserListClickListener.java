/*
 * Sends each click, with the clicked view, to the user-list fragment's onBackClick. The
 * constructor is private, so instances come only from the static factory.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

final class ChatroomUserListClickListener implements View.OnClickListener {
  private final ChatroomUserListFragment fragment;

  private ChatroomUserListClickListener(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(final ChatroomUserListFragment fragment) {
    return new ChatroomUserListClickListener(fragment);
  }

  private static View.OnClickListener createPrivate(final ChatroomUserListFragment fragment) {
    return new ChatroomUserListClickListener(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment.onBackClick(view);
  }
}
