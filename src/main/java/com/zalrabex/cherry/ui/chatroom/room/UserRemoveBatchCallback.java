/*
 * Action1 used by scheduleRemoval: each delayed user emitted by the batch observable is cast to
 * CRRoom.RoomUser and removed from the adapter.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;

import rx.functions.Action1;

class UserRemoveBatchCallback implements Action1 {

  final ChatroomUserNotifyAdapter adapter;

  UserRemoveBatchCallback(ChatroomUserNotifyAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void call(Object o) {
    removeUser((CRRoom.RoomUser) o);
  }

  public void removeUser(CRRoom.RoomUser o) {
    adapter.removeUser(o);
  }
}
