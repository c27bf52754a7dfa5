// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.forms;

import java.util.List;

/** Request form carrying recorded SDK events. */
public class EventRequest {
    private List<BQMMEvent> events;

    public void setEvents(List<BQMMEvent> events) {
        this.events = events;
    }
}
