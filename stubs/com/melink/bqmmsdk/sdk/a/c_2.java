// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.sdk.a;

/** Analytics event names. */
public enum c_2 {
    clickSendButton
}
