/*
 * Runnable built by create; running it calls the component's focusTopicInput, so whoever schedules
 * it decides when the topic input gets focus.
 */
package com.zalrabex.cherry.ui.chatroom.room;

final class MicSeatRunnable implements Runnable {
  private final ChatRoomMicSeatComponent component;

  private MicSeatRunnable(ChatRoomMicSeatComponent component) {
    this.component = component;
  }

  public static Runnable create(ChatRoomMicSeatComponent component) {
    return new MicSeatRunnable(component);
  }

  @Override
  public void run() {
    this.component.focusTopicInput();
  }
}
