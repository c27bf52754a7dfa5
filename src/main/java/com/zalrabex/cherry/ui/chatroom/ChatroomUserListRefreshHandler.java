/*
 * Pull-to-refresh handler for the user list: it clears the selection by setting selectedIndex to
 * -1, then reloads the users.
 */
package com.zalrabex.cherry.ui.chatroom;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

class ChatroomUserListRefreshHandler extends PtrDefaultHandler {
  final ChatroomUserListFragment fragment;

  ChatroomUserListRefreshHandler(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    fragment.selectedIndex = -1;
    fragment.loadRoomUsers(false);
  }
}
