/*
 * Reports a failed take-seat request: a toast appears when the request errors or emits false,
 * provided the activity is alive. A true result is only logged.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;
import rx.Observer;

class TakeSeatToastSubscriber implements Observer<Boolean> {

  final ChatroomActivity activity;

  TakeSeatToastSubscriber(ChatroomActivity activity) {
    this.activity = activity;
  }

  @Override public void onNext(Boolean aBoolean) {
    onTakeSeatResult(aBoolean);
  }

  @Override public void onCompleted() {
    Logger.error(ChatroomActivity.TAG, "takeSeat#onCompleted");
  }

  @Override public void onError(Throwable e) {
    Logger.error(ChatroomActivity.TAG, "takeSeat#onError#error:" + e.getMessage());
    if (activity.isActivityAlive()) {
      activity.showShortToast("上麦失败");
    }
  }

  public void onTakeSeatResult(Boolean aBoolean) {
    Logger.error(ChatroomActivity.TAG, "takeSeat#onNext#aBoolean:" + aBoolean);
    // The alive check runs first, so when the activity is gone the result is never read and no
    // toast is shown.
    if (activity.isActivityAlive() && !aBoolean) {
      activity.showShortToast("上麦失败");
    }
  }
}
