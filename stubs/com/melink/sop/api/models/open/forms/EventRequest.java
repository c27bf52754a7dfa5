// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.forms;

/** Request form; the app sets no fields of it. */
public class EventRequest {
}
