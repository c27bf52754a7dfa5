package com.zalrabex.cherry.ui.chatroom.room;

import core.RoomEventListener;

class ChatRoomControllerNotifyHandler extends RoomEventListener {

  final ChatRoomControllerComponent component;

  ChatRoomControllerNotifyHandler(ChatRoomControllerComponent component) {
    this.component = component;
  }

  /**
   * Becoming a speaker refreshes the speaker icon, then the mic icon. Losing the seat changes
   * nothing here.
   */
  @RoomEvent(4110) public void onNtySeatStateChange(long roomId, boolean isSpeaker) {
    if (isSpeaker) {
      component.refreshSpeakerIcon();
      component.refreshMicIcon();
    }
  }

  @RoomEvent(4112)
  public void onNtyHostStateChange(long roomId, boolean isOwner) {
    // Runs for every host change, whatever isOwner is.
    component.refreshMicIcon();
  }

  @RoomEvent(4113)
  public void onNtyGuestStateChange(long roomId, boolean isGuest) {
    component.refreshSpeakerIcon();
  }
}
