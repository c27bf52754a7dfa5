// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.forms;

import java.util.List;

/** Body of a batch emoticon lookup: the codes asked for. */
public class BatchQueryRequest {
    private List<String> codes;

    public List<String> getCodes() { return codes; }
    public void setCodes(List<String> codes) { this.codes = codes; }
}
