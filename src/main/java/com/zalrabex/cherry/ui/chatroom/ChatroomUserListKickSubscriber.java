/*
 * Handles the direct reply to a kick request: false or an error shows a failure toast while the
 * activity is alive. A true reply does nothing here, since the row is removed only when the room
 * event arrives.
 */
package com.zalrabex.cherry.ui.chatroom;

import logging.Logger;

import rx.Observer;

class ChatroomUserListKickSubscriber implements Observer {
  final ChatroomUserListKickDialogListener owner;

  ChatroomUserListKickSubscriber(final ChatroomUserListKickDialogListener owner) {
    this.owner = owner;
  }

  @Override
  public void onNext(Object o) {
    handleResult((Boolean) o);
  }

  @Override
  public void onCompleted() {
    Logger.debug(ChatroomUserListFragment.TAG, "kickoutChatroom#onCompleted");
  }

  @Override
  public void onError(Throwable e) {
    Logger.debug(ChatroomUserListFragment.TAG, "kickoutChatroom#onError");
    if(owner.fragment.isActivityAlive()) owner.fragment.showToast("踢人失败");
  }

  public void handleResult(Boolean aBoolean) {
    Logger.debug(ChatroomUserListFragment.TAG, "kickoutChatroom#onNext#aBoolean:" + aBoolean);
    if(owner.fragment.isActivityAlive()) {
      if(!aBoolean) {
        owner.fragment.showToast("踢人失败");
      }
    }
  }
}
