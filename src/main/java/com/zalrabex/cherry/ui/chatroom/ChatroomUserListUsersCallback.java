package com.zalrabex.cherry.ui.chatroom;

import java.util.List;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;

import chatroom.ChatroomService;

import logging.Logger;

class ChatroomUserListUsersCallback implements ResultCallback<List<UserInfo>> {
  final ChatroomUserListFragment fragment;

  ChatroomUserListUsersCallback(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(List<UserInfo> result) {
    // An empty result changes nothing, not even the seats.
    if (!StringUtils.isEmpty(result)) {
      final ChatroomService chatroomService =
        ServiceLocator.get(ChatroomService.class);
      // Requires a current room. The seats go in first, since setUsers marks and sorts by them.
      fragment.adapter.setSeats(chatroomService.getRunningRoom().getSnapshot().getSeat());
      fragment.adapter.setUsers(result);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    Logger.error(ChatroomUserListFragment.TAG, "onQueryUsersReturn#onFaild#errorCode:"
      + errorCode + ", message:" + errorMessage);
  }
}
