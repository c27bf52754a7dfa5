/*
 * Mutable event tagged with one of four types. Each static factory sets the type and, for packet
 * or link-state events, the matching payload; getters and setters let receivers read or change
 * every field.
 */
package com.zalrabex.cherry.daemon;

import com.zalrabex.cherry.daemon.pack.Packet;

public class DaemonRemoteEvent {
    public static enum Event {
        CHANNEL_LINK_STATE_CHANGE, RECEIVE_PACKET, SERVICE_BIND, SERVICE_UNBIND,
    }

    Event eventType;
    Packet packet;
    /**
     * Defaults to IDLE, so packet, bind and unbind events report IDLE rather than null.
     */
    LinkState linkState = LinkState.IDLE;
    /**
     * No factory sets this; only setDescription fills it, otherwise it stays null.
     */
    String description;

    public DaemonRemoteEvent() {
    }

    public Event getEventType() {
        return eventType;
    }

    public void setEventType(Event eventType) {
        this.eventType = eventType;
    }

    public LinkState getLinkState() {
        return linkState;
    }

    public void setLinkState(LinkState linkState) {
        this.linkState = linkState;
    }


    public Packet getPacket() {
        return packet;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Packet events leave linkState at its IDLE default.
     */
    public static DaemonRemoteEvent createPacketEvent(Packet pkg) {
        DaemonRemoteEvent event = new DaemonRemoteEvent();
        event.eventType = Event.RECEIVE_PACKET;
        event.packet = pkg;
        return event;
    }

    public static DaemonRemoteEvent createLinkStateEvent(LinkState state) {
        DaemonRemoteEvent event = new DaemonRemoteEvent();
        event.eventType = Event.CHANNEL_LINK_STATE_CHANGE;
        event.linkState = state;
        return event;
    }

    /**
     * Bind and unbind events carry no packet, and their link state stays IDLE.
     */
    public static DaemonRemoteEvent createServiceBindEvent() {
        DaemonRemoteEvent event = new DaemonRemoteEvent();
        event.eventType = Event.SERVICE_BIND;
        return event;
    }

    public static DaemonRemoteEvent createServiceUnbindEvent() {
        DaemonRemoteEvent event = new DaemonRemoteEvent();
        event.eventType = Event.SERVICE_UNBIND;
        return event;
    }
}
