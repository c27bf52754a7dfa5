package com.zalrabex.cherry.model.account;

/**
 * Events LoginModel posts through postEvent as login progresses.
 */
public enum LoginEvent {
    NONE,               // nothing happened

    HANDSHAKE_SUCCESS,  // handshake success

    HANDSHAKE_FAIL,     // handshake fail

    LOCAL_LOGIN,        // user login during app start

    ANONYMOUS_LOGIN_SUCCESS,// anonymous login success

    ANONYMOUS_LOGIN_FAIL,   // anonymous login fail

    LOGIN_AUTH_FAILED,      // login auth failed, maybe invalid signature

    LOGOUT,     // logout

    RELOGIN,    // relogin
}
