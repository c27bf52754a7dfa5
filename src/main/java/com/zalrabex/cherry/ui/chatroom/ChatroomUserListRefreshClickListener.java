/*
 * Refresh button that reloads the room's users with loadRoomUsers(false), the same call the
 * pull-to-refresh handler makes.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

class ChatroomUserListRefreshClickListener implements View.OnClickListener {
  final ChatroomUserListFragment fragment;

  ChatroomUserListRefreshClickListener(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.loadRoomUsers(false);
  }
}
