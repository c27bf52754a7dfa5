/*
 * Bridges the chat session's link events to its CRRoom. Incoming packets and request timeouts are
 * handed to the room. A change to CONNECTED marks the room connected and logs it in to its room
 * id. A reconnect timeout makes the room leave with reason 2.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import android.content.Context;

import app.chat.ChatSession;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.protobuf.JsonPacketHelper;
import logging.Logger;
import util.EmptySubscriber;

class ChatroomLinkListener extends ChatSession {

    /**
     * Room that receives every event forwarded from this session; set once in the constructor.
     */
    final CRRoom room;

    ChatroomLinkListener(CRRoom room, Context context) {
        super(context);
        this.room = room;
    }

    @Override
    protected void onPacketReceived(JsonPacketHelper.ChatroomJsonPacket packet) {
        room.onWebSocketData(packet);
    }

    @Override
    public void onRequestTimeout(JsonPacketHelper.ChatroomJsonPacket packet) {
        room.onPacketTimeout(packet);
    }

    @Override
    public void onStateChanged(LinkState state) {
        // The base handling runs first, so the session's own state is updated before the room
        // reacts.
        super.onStateChanged(state);
        Logger.info(CRRoom.TAG, "onLinkStateChange#state:" + state);
        // Only CONNECTED triggers work, so a reconnect logs the room in again each time the link
        // comes back.
        if (state == LinkState.CONNECTED) {
            room.connected = true;
            room.loginWebsocket(room.roomId);
        }
    }

    @Override
    public void onTimeout() {
        Logger.info(CRRoom.TAG, "onReconnectTimeout");
        // The result of leaving is not used here, so it goes to an EmptySubscriber.
        room.leaveChannel(2)
                .subscribe(new EmptySubscriber());
    }
}
