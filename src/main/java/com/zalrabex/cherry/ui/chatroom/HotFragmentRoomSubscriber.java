/*
 * Handles a single room lookup: a room is entered through enterRoom(entry, false), a null result
 * shows a failure toast, and both are skipped once the activity is gone. Errors are only logged.
 */
package com.zalrabex.cherry.ui.chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import logging.Logger;

import rx.Observer;

class HotFragmentRoomSubscriber implements Observer {
  final HotFragment fragment;

  HotFragmentRoomSubscriber(final HotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNext(Object o) {
    handleRoom((CRRoomItem) o);
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(HotFragment.TAG, e.getMessage());
  }

  public void handleRoom(CRRoomItem entry) {
    if (fragment.isActivityAlive()) {
      if (entry == null) {
        fragment.showToast("进入房间失败");
      } else {
        fragment.enterRoom(entry, false);
      }
    }
  }
}
