package com.zalrabex.cherry.ui.chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.framework.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import logging.Logger;

import rx.Observer;

class HotFragmentRoomsSubscriber implements Observer {
  final HotFragment fragment;
  /**
   * Passed through to onRoomItemsLoaded so it can tell a refresh from another load.
   */
  final boolean requestRefresh;

  HotFragmentRoomsSubscriber(final HotFragment fragment, final boolean requestRefresh) {
    this.fragment = fragment;
    this.requestRefresh = requestRefresh;
  }

  @Override
  public void onNext(Object o) {
    handleRooms((List) o);
  }

  @Override
  public void onCompleted() {
    Logger.debug(HotFragment.TAG, "queryRoomItems#onCompleted");
  }

  @Override
  public void onError(Throwable e) {
    Logger.debug(HotFragment.TAG, "queryRoomItems#onError");
    // On error the list is null and the success flag is false, so onRoomItemsLoaded must handle both.
    fragment.onRoomItemsLoaded(false, requestRefresh, null);
  }

  public void handleRooms(List<CRRoomItem> entries) {
    Logger.debug(HotFragment.TAG, "queryRoomItems#onNext");
    if (StringUtils.isEmpty(entries)) {
      // An empty result is passed on as an empty list rather than the original object.
      fragment.onRoomItemsLoaded(true, requestRefresh, Collections.<CRRoomItem>emptyList());
    } else {
      fragment.onRoomItemsLoaded(true, requestRefresh, entries);
    }
  }
}
