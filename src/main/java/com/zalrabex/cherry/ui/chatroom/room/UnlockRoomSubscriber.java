/*
 * Handles the result of unlocking the room, which BottomItemClickListener starts with
 * setRoomPassword(""). It reaches the activity through that listener's activity field. True shows
 * the unlocked toast and false the failure toast, both only while the activity is alive. An error
 * logs and shows the failure toast.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;
import rx.Observer;

class UnlockRoomSubscriber implements Observer<Boolean> {

  final BottomItemClickListener owner;

  UnlockRoomSubscriber(BottomItemClickListener owner) {
    this.owner = owner;
  }

  @Override public void onNext(Boolean aBoolean) {
    onUnlockResult(aBoolean);
  }

  @Override public void onCompleted() {
    Logger.error(ChatroomActivity.TAG, "lockChatroom#onCompleted");
  }

  @Override public void onError(Throwable e) {
    Logger.error(ChatroomActivity.TAG, "lockChatroom#onError#error:" + e.getMessage());
    owner.activity.showShortToast("房间解锁失败!");
  }

  public void onUnlockResult(Boolean aBoolean) {
    Logger.error(ChatroomActivity.TAG, "lockChatroom#onNext#aBoolean:" + aBoolean);
    if (owner.activity.isActivityAlive()) {
      if (aBoolean) {
        owner.activity.showShortToast("房间已解锁");
      } else {
        owner.activity.showShortToast("房间解锁失败!");
      }
    }
  }
}
