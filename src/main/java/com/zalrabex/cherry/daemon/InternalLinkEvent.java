/*
 * Event holder with a type, a buffer and a link state; its only factory creates a HEART_BEAT
 * event, leaving buffer and linkState null.
 */
package com.zalrabex.cherry.daemon;

import org.jboss.netty.buffer.ChannelBuffer;

class InternalLinkEvent {
    enum Event {
        HEART_BEAT, CHATROOM_HEART_BEAT
    }

    Event eventType;
    ChannelBuffer buffer;
    LinkState linkState;

    private InternalLinkEvent(Event event) {
        this.eventType = event;
    }

    public static InternalLinkEvent createHeartBeat() {
        return new InternalLinkEvent(Event.HEART_BEAT);
    }
}
