package com.zalrabex.cherry.ui.chatroom;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

/**
 * Pull-to-refresh handler that reloads the room list.
 */
class HotFragmentRefreshHandler extends PtrDefaultHandler {
  final HotFragment fragment;

  HotFragmentRefreshHandler(final HotFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefreshBegin(PtrFrameLayout frame) {
    // Setting selectedPosition to -1 before queryRoomItems(false) clears the selection in the list
    // that the query is about to reload.
    fragment.selectedPosition = -1;
    fragment.queryRoomItems(false);
  }
}
