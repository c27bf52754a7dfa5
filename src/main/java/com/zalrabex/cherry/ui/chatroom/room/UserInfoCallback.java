/*
 * Receives the room owner's user info and stores it in activity.ownerInfo. It then rebuilds the
 * room title from the running room's snapshot name plus that info. A failure leaves both
 * untouched.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserInfo;

import app.callback.ResultCallback;
import chatroom.ChatRoomManager;
import chatroom.ChatroomService;
import service.ServiceLocator;

class UserInfoCallback implements ResultCallback<UserInfo> {

  final ChatroomActivity activity;

  UserInfoCallback(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onSuccess(UserInfo userInfo) {
    activity.ownerInfo = userInfo;
    // ownerInfo is assigned before this check, so a null result overwrites any earlier value but
    // skips the title refresh.
    if (activity.ownerInfo != null) {
      CRRoomSnapshot snapshot =
          ServiceLocator.get(ChatroomService.class).getRunningRoom().getSnapshot();
      activity.showRoomTitle(ChatRoomManager.buildRoomName(snapshot.getName(), activity.ownerInfo));
    }
  }

  @Override public void onFailure(int errorCode, String message) {
  }
}
