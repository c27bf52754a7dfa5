/*
 * Receives the Boolean reply to a room-name change: true closes the hosting activity, while false
 * or an error shows a failure toast, each only while the activity is alive.
 */
package com.zalrabex.cherry.ui.chatroom;

import logging.Logger;

import rx.Observer;

class ChatroomModifyNameSubscriber implements Observer {
  final ChatroomModifyAttrsFragment fragment;

  ChatroomModifyNameSubscriber(final ChatroomModifyAttrsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNext(Object o) {
    // A non-Boolean item throws ClassCastException here, and a null one fails when handleResult
    // unboxes it.
    handleResult((Boolean) o);
  }

  @Override
  public void onCompleted() {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "modifyChatroomName#onCompleted");
  }

  @Override
  public void onError(Throwable e) {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "modifyChatroomName#onError# error:" + e.getMessage());
    if(fragment.isActivityAlive()) fragment.showToast("修改房间名失败!");
  }

  public void handleResult(Boolean aBoolean) {
    Logger.debug(ChatroomModifyAttrsFragment.TAG, "modifyChatroomName#onNext#aBoolean:" + aBoolean);
    if(fragment.isActivityAlive()) {
      if(aBoolean) {
        fragment.getActivity().finish();
      } else {
        fragment.showToast("修改房间名失败!");
      }
    }
  }
}
