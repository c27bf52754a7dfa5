// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.sdk.a;

import android.content.Context;

/** Usage analytics: the stand-in records nothing. */
public class b_2 {
    public static void c(Context context, String event) {
    }
}
