/*
 * Butter Knife click listener bound to a ChatRoomMicSeatComponent view; each click that passes its
 * debounce goes to the component's onClick.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SeatClickForwarder2
extends DebouncingOnClickListener {
    final ChatRoomMicSeatComponent$$ViewBinder binder;
    final ChatRoomMicSeatComponent target;

    SeatClickForwarder2(ChatRoomMicSeatComponent$$ViewBinder chatRoomMicSeatComponent$$ViewBinder, ChatRoomMicSeatComponent chatRoomMicSeatComponent) {
        this.binder = chatRoomMicSeatComponent$$ViewBinder;
        this.target = chatRoomMicSeatComponent;
    }

    /**
     * The tapped view is forwarded as is, so the component's one onClick can tell which view it
     * came from.
     */
    @Override
    public void doClick(View view) {
        this.target.onClick(view);
    }
}
