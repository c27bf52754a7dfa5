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
    // An empty result adds nothing, not even the head items.
    if (!StringUtils.isEmpty(result)) {
      final ChatroomService chatroomService =
        ServiceLocator.get(ChatroomService.class);
      // Requires a current room. Head items are added before the fetched users so they come first.
      fragment.adapter.addItemsToHead(chatroomService.getRunningRoom().getHeadItems());
      fragment.adapter.addItems(result);
    }
  }

  @Override
  public void onFailure(int errorCode, String errorMessage) {
    Logger.error(ChatroomUserListFragment.TAG5, "onQueryUsersReturn#onFaild#errorCode:"
      + errorCode + ", message:" + errorMessage);
  }
}
