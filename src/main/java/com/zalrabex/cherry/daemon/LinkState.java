/*
 * DaemonService sends these to clients as ordinals, so reordering them changes the values.
 */
package com.zalrabex.cherry.daemon;

public enum LinkState {
    IDLE, CONNECTING, CONNECTED, DISCONNECTED, CLOSED, FAIL,
}
