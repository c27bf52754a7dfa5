// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.a;

import com.melink.sop.api.models.a_2;

/** Callback of one API call: the answer, or the error. */
public interface k_2<T> {
    void a(a_2<T> result);

    void a(Throwable error);
}
