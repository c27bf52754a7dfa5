/*
 * A single shared click listener with no state, for the chat room disconnected banner; each click
 * passes the view to ChatRoomTopbar.onReconnectClick, which releases the chat room service.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.view.View;

final class ChatRoomReconnectListener implements View.OnClickListener {
   private static final ChatRoomReconnectListener instance = new ChatRoomReconnectListener();

   private ChatRoomReconnectListener() {

   }

   public static View.OnClickListener getInstance() {
      return instance;
   }

   @Override public void onClick(View v) {
      ChatRoomTopbar.onReconnectClick(v);
   }
}
