/*
 * On room event 4099 reporting success while a kick is pending, toasts the kicked user's nickname,
 * removes that user from the list and clears the pending row.
 */
package com.zalrabex.cherry.ui.chatroom;

import core.RoomEventListener;

class ChatroomUserListKickListener extends RoomEventListener {
  final ChatroomUserListFragment fragment;

  ChatroomUserListKickListener(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @RoomEventListener.RoomEvent(value = 4099)
  public void onKickout(long recipientUid, boolean success) {
    if (!fragment.isActivityAlive()) return;

    if (success
      && fragment.pendingItem != null
      ) {
      fragment.showToast("已踢出用户 " + fragment.pendingItem.userInfo.getNickName());
      fragment.adapter.removeUser(fragment.pendingItem.userInfo);
      fragment.pendingItem = null;
    }
  }
}
