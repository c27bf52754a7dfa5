/*
 * Debounced listener for ChatRoomMicSeatComponent: DebouncingOnClickListener drops rapid repeat
 * clicks and passes the rest through doClick to the component's onClick.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MicSeatClickBinding extends DebouncingOnClickListener {

  final ChatRoomMicSeatComponent$$ViewBinder binder;
  final ChatRoomMicSeatComponent component;

  MicSeatClickBinding(ChatRoomMicSeatComponent$$ViewBinder binder,
      ChatRoomMicSeatComponent component) {
    this.binder = binder;
    this.component = component;
  }

  @Override public void doClick(View view) {
    component.onClick(view);
  }
}
