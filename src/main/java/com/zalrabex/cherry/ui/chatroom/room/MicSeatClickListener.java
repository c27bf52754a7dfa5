/*
 * Forwards each click, with the clicked view, to ChatRoomMicSeatComponent.onSpeakerTopicClick. The
 * private constructor makes create the only way to build one.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

final class MicSeatClickListener implements View.OnClickListener {
  private final ChatRoomMicSeatComponent component;

  private MicSeatClickListener(ChatRoomMicSeatComponent component) {
    this.component = component;
  }

  public static View.OnClickListener create(ChatRoomMicSeatComponent component) {
    return new MicSeatClickListener(component);
  }

  @Override
  public void onClick(View view) {
    this.component.onSpeakerTopicClick(view);
  }
}
