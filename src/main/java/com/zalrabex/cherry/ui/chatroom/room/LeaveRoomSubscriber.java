/*
 * Observes the result of leaving the room. Each emitted Boolean is logged and passed to
 * activity.handleLeaveResult, while completion and errors are only logged, so an error never
 * reaches handleLeaveResult.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;
import rx.Observer;

class LeaveRoomSubscriber implements Observer<Boolean> {

  final ChatroomActivity activity;

  LeaveRoomSubscriber(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onNext(Boolean aBoolean) {
    onLeaveRoomResult(aBoolean);
  }

  @Override public void onCompleted() {
    Logger.error(ChatroomActivity.TAG, "execLeaveRoom#onCompleted");
  }

  @Override public void onError(Throwable e) {
    Logger.error(ChatroomActivity.TAG, "execLeaveRoom#onError#error:" + e.getMessage());
  }

  public void onLeaveRoomResult(Boolean aBoolean) {
    Logger.error(ChatroomActivity.TAG, "execLeaveRoom#onNext# aBoolean:" + aBoolean);
    activity.handleLeaveResult(aBoolean);
  }
}
