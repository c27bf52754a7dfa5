/*
 * Action1 for the one-second timer in addUserAtTop. It holds the inserted user and removes it from
 * the adapter when the timer fires.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoom;

import rx.functions.Action1;

class UserRemoveTimerCallback implements Action1 {

  final ChatroomUserNotifyAdapter adapter;
  final CRRoom.RoomUser user;

  UserRemoveTimerCallback(ChatroomUserNotifyAdapter adapter, CRRoom.RoomUser user) {
    this.adapter = adapter;
    this.user = user;
  }

  @Override public void call(Object o) {
    onRemoveDelay((Long) o);
  }

  /**
   * The timer's Long tick is not used; only the stored user decides what is removed.
   */
  public void onRemoveDelay(Long aLong) {
    adapter.removeUser(user);
  }
}
