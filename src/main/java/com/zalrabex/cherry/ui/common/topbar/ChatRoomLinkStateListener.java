/*
 * Forwards the annotated room event to its chat room topbar so that the topbar redraws its
 * connection banner.
 */
package com.zalrabex.cherry.ui.common.topbar;

import core.RoomEventListener;

class ChatRoomLinkStateListener extends RoomEventListener {
   final ChatRoomTopbar topbar;

   ChatRoomLinkStateListener(ChatRoomTopbar topBar) {
      this.topbar = topBar;
   }

   @RoomEventListener.RoomEvent(4118)
   public void onLinkStateChanged(long roomLink, boolean isLinked) {
      topbar.refreshConnectionView();
   }
}
