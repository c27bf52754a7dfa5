// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models;

import java.util.List;

/** An API answer: result code (0 = OK) and data items. */
public class ApiResponse<T> {
    private final Integer code;
    private final List<T> data;

    public ApiResponse(Integer code, List<T> data) {
        this.code = code;
        this.data = data;
    }

    public Integer getCode() { return code; }
    public List<T> getData() { return data; }
}
