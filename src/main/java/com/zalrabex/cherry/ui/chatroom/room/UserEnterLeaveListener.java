/*
 * Feeds user enter and leave notifications into the user notify strip. Each batch is logged and
 * prepended to component.notifyAdapter while the component reports itself alive.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;

import java.util.List;

import core.RoomEventListener;
import logging.Logger;

class UserEnterLeaveListener extends RoomEventListener {

  final ChatroomUserNotifyComponent component;

  UserEnterLeaveListener(ChatroomUserNotifyComponent component) {
    this.component = component;
  }

  @RoomEvent(4106)
  public void onNtyUserEnterOrLeaveChange(long roomId, List<CRRoom.RoomUser> users) {
    Logger.error(ChatroomUserNotifyComponent.TAG,
        "onNtyUserEnterOrLeaveChange#roomId:" + roomId + ", changedUserEntities.size:" + users.size());
    // Users are added only while the strip holds fewer than 5, and otherwise the whole batch is
    // dropped. For example, a batch of 10 arriving when 4 are shown still goes in, giving 14.
    if (component.isActivityAlive() && component.notifyAdapter.getItemCount() < 5) {
      component.notifyAdapter.prependUsers(users);
    }
  }
}
