/*
 * Rx Action1 built by create from a mic seat component and a user id. Each value it receives is
 * cast to CRRoomSnapshot.Seat and passed, with the stored id, to startRippleIfSpeaking.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import rx.functions.Action1;

final class MicSeatSeatCallback implements Action1 {
  private final ChatRoomMicSeatComponent component;
  private final long userId;

  private MicSeatSeatCallback(ChatRoomMicSeatComponent component, long userId) {
    this.component = component;
    this.userId = userId;
  }

  public static Action1 create(ChatRoomMicSeatComponent component, long userId) {
    return new MicSeatSeatCallback(component, userId);
  }

  /**
   * The raw Action1 receives Object, so a value that is not a Seat fails here with
   * ClassCastException.
   */
  @Override
  public void call(Object seat) {
    this.component.startRippleIfSpeaking(this.userId, (CRRoomSnapshot.Seat) seat);
  }
}
