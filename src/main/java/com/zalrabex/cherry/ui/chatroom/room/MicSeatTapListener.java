/*
 * Click listener made through create that hands the clicked view to the mic seat component's
 * saveTopic. Its constructor is private, so create is the only way in.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

final class MicSeatTapListener implements View.OnClickListener {
  private final ChatRoomMicSeatComponent component;

  private MicSeatTapListener(ChatRoomMicSeatComponent component) {
    this.component = component;
  }

  public static View.OnClickListener create(ChatRoomMicSeatComponent component) {
    return new MicSeatTapListener(component);
  }

  @Override
  public void onClick(View view) {
    this.component.saveTopic(view);
  }
}
