/*
 * Consumes room snapshots from the room info query. Each snapshot is logged and then applied to
 * the activity, while completion and errors are only logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import logging.Logger;
import rx.Observer;

class RoomInfoSubscriber implements Observer<CRRoomSnapshot> {

  final ChatroomActivity activity;

  RoomInfoSubscriber(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onCompleted() {
    Logger.error(ChatroomActivity.TAG, "queryChatroomInfo#onCompleted");
  }

  @Override public void onError(Throwable e) {
    Logger.error(ChatroomActivity.TAG, "queryChatroomInfo#onError#error:" + e.getMessage());
  }

  @Override public void onNext(CRRoomSnapshot userInfo) {
    handleRoomSnapshot(userInfo);
  }

  /**
   * The isActivityAlive check keeps a snapshot that arrives after the activity has gone from
   * reaching applyRoomSnapshot.
   */
  public void handleRoomSnapshot(CRRoomSnapshot userInfo) {
    Logger.error(ChatroomActivity.TAG, "queryChatroomInfo#onNext#CRRoomSnapshot:" + userInfo);
    if (activity.isActivityAlive()) {
      activity.applyRoomSnapshot(userInfo);
    }
  }
}
