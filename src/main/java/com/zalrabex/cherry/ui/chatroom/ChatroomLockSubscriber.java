/*
 * Receives the Boolean reply to a room-lock request: true closes the hosting activity, while false
 * or an error shows a failure toast.
 */
package com.zalrabex.cherry.ui.chatroom;

import logging.Logger;

import rx.Observer;

class ChatroomLockSubscriber implements Observer {
  final ChatroomModifyAttrsFragment fragment;

  ChatroomLockSubscriber(final ChatroomModifyAttrsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNext(Object o) {
    handleResult((Boolean) o);
  }

  @Override
  public void onCompleted() {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "lockChatroom#onCompleted");
  }

  @Override
  public void onError(Throwable e) {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "lockChatroom#onError#error:" + e.getMessage());
    fragment.showToast("房间加锁失败!");
  }

  /**
   * A reply that arrives after the activity is gone is dropped, and a null value would fail when
   * it is unboxed.
   */
  public void handleResult(Boolean aBoolean) {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "lockChatroom#onNext#aBoolean:" + aBoolean);
    if(fragment.isActivityAlive()) {
      if(aBoolean) {
        fragment.getActivity().finish();
      } else {
        fragment.showToast("房间加锁失败!");
      }
    }
  }
}
