/*
 * Debounced click listener that passes each accepted click on the controller views to the
 * component's onClick; rapid repeat taps are dropped by the ButterKnife base class.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ControllerClickListener extends DebouncingOnClickListener {
    final ChatRoomControllerComponent$$ViewBinder binder;
    final ChatRoomControllerComponent component;

    ControllerClickListener(ChatRoomControllerComponent$$ViewBinder binder, ChatRoomControllerComponent component) {
        this.binder = binder;
        this.component = component;
    }

    @Override
    public void doClick(View view) {
        component.onClick(view);
    }
}
