/*
 * Forwards the online-user query to the fragment's onQueryUsersReturn, tagged with the
 * requestOnline flag given at creation. Success passes true and the list of user ids; an error
 * passes false and null, so that method must accept a null list.
 */
package com.zalrabex.cherry.ui.chatroom;

import java.util.List;

import logging.Logger;

import rx.Observer;

class ChatroomUserListOnlineCallback implements Observer {
  final ChatroomUserListFragment fragment;
  final boolean requestOnline;

  ChatroomUserListOnlineCallback(final ChatroomUserListFragment fragment,
      final boolean requestOnline) {
    this.fragment = fragment;
    this.requestOnline = requestOnline;
  }

  @Override
  public void onNext(Object o) {
    handleOnlineUsers((List) o);
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(ChatroomUserListFragment.TAG, "queryOnlineUser#onError# error:" + e.getMessage());
    fragment.onQueryUsersReturn(requestOnline, false, null);
  }

  public void handleOnlineUsers(final List<Long> onlineUserIds) {
    fragment.onQueryUsersReturn(requestOnline, true, onlineUserIds);
  }
}
