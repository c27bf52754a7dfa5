/*
 * Receives one user's info and updates the top bar title with the current room name and that user;
 * a null result or a failure leaves the title as it was.
 */
package com.zalrabex.cherry.ui.chatroom;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.user.UserInfo;

class ChatroomUserListUserCallback implements ResultCallback<UserInfo> {
  final ChatroomUserListFragment fragment;

  ChatroomUserListUserCallback(final ChatroomUserListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(UserInfo result) {
    if(result != null) fragment.updateTopbarTitle(fragment.roomName, result);
  }

  @Override
  public void onFailure(int code, String error) {
  }
}
