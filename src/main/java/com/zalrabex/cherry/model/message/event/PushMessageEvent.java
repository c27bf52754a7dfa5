/*
 * Mutable holder pairing a cache-removal notification kind with a payload. Payload declares no
 * fields, so the event kind carries all of the information.
 */
package com.zalrabex.cherry.model.message.event;

public class PushMessageEvent {

    private Event event;
    private Payload payload;

    public PushMessageEvent(Event event,
                            Payload payload) {
        this.event = event;
        this.payload = payload;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * Declares no fields, so an instance holds no data of its own.
     */
    public static class Payload {
    }

    public enum Event {
        NTY_REMOVE_CACHE,

        NTY_REMOVE_ALL
    }

}
