// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models;

import java.util.List;

/** The answer handed to callbacks: a() is the code, c() the first (or only) data item. */
public class a_2<T> extends ApiResponse<T> {
    public a_2(int code, List<T> data) {
        super(code, data);
    }

    public int a() { return getCode(); }

    public T c() {
        List<T> data = getData();
        return data == null || data.isEmpty() ? null : data.get(0);
    }
}
