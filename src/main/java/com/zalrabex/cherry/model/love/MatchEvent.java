/*
 * Carries one matching state change posted on EventBus by LoveServiceImpl. The constructor used
 * decides the payload: MATCHING carries the server's front value, and MATCHED carries the new
 * peer. The other kinds leave front at 0 and peer null.
 */
package com.zalrabex.cherry.model.love;

public class MatchEvent {
    /**
     * START_MATCH follows startMatch, STOP_MATCH follows any quit result, and MATCH_FAIL follows a
     * failed enter or an empty love query.
     */
    public enum Event{START_MATCH, MATCHING, MATCHED, STOP_MATCH, MATCH_FAIL}
    private Event event;
    private VLovePeer peer;
    private int front;

    public MatchEvent(Event event){
        this.event = event;
    }

    public MatchEvent(Event event, int front){
        this.event = event;
        this.front = front;
    }

    public MatchEvent(Event event, VLovePeer peer){
        this.event = event;
        this.peer = peer;
    }

    public Event getEvent() {
        return event;
    }

    public int getFront() {
        return front;
    }

    public void setFront(int front) {
        this.front = front;
    }

    public VLovePeer getPeer() {
        return peer;
    }

    public void setPeer(VLovePeer peer) {
        this.peer = peer;
    }

    public boolean hasPeer(){
        return peer != null;
    }
}
