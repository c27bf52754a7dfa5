/*
 * Package-private EventBus message handled by DaemonService.onDaemonEvent; each factory sets
 * either a link state or a packet plus the matching type, leaving the other field and description
 * null.
 */
package com.zalrabex.cherry.daemon;

import com.zalrabex.cherry.daemon.pack.Packet;

class DaemonEvent {
    public enum Event {
        LINK_STATE_CHANGE, RECEIVE_LINK_PACKET,
    }

    Event eventType;
    Packet packet;
    LinkState linkState;
    String description;

    public DaemonEvent() {
    }

    public static DaemonEvent fromLinkState(LinkState linkState) {
        DaemonEvent event = new DaemonEvent();
        event.linkState = linkState;
        event.eventType = Event.LINK_STATE_CHANGE;
        return event;
    }

    public static DaemonEvent fromPacket(Packet pkg) {
        DaemonEvent event = new DaemonEvent();
        event.packet = pkg;
        event.eventType = Event.RECEIVE_LINK_PACKET;
        return event;
    }
}
