/*
 * Click listener from ButterKnife's DebouncingOnClickListener, which calls doClick only for clicks
 * that are not rapid repeats. Each accepted click is forwarded to
 * ChatRoomControllerComponent.onClick. The binder is stored alongside the component.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ControllerClickListener2 extends DebouncingOnClickListener {

  final ChatRoomControllerComponent$$ViewBinder binder;
  final ChatRoomControllerComponent component;

  ControllerClickListener2(ChatRoomControllerComponent$$ViewBinder binder,
      ChatRoomControllerComponent component) {
    this.binder = binder;
    this.component = component;
  }

  @Override public void doClick(View view) {
    component.onClick(view);
  }
}
