/*
 * Telephony listener that, on each call-state change, logs the new state and posts a
 * PHONE_STATE_CHANGE ApplicationEvent carrying the raw state int on the default EventBus for
 * subscribers elsewhere.
 */
package com.zalrabex.cherry;

import android.telephony.PhoneStateListener;

import com.zalrabex.cherry.model.application.ApplicationEvent;

import logging.Logger;
import org.greenrobot.eventbus.EventBus;

class CallStateListener extends PhoneStateListener {
    final CherryApplication application;

    CallStateListener(CherryApplication application) {
        this.application = application;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        Logger.error(CherryApplication.TAG, "onCallStateChanged#state:" + state);
        EventBus.getDefault().post(new ApplicationEvent(ApplicationEvent.Event.PHONE_STATE_CHANGE, state));
    }
}
