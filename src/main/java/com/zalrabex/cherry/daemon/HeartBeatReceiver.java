/*
 * Broadcast receiver that turns the heartbeat broadcast into an InternalLinkEvent heartbeat on the
 * default EventBus, posting only while its AlarmScheduler's linkActive flag is set.
 */
package com.zalrabex.cherry.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

class HeartBeatReceiver extends BroadcastReceiver {
    final AlarmScheduler owner;

    HeartBeatReceiver(AlarmScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug(DaemonService.TAG, "heartBeatReceiver#onReceive.action:" + action);
        // This literal must stay equal to AlarmScheduler's HEARTBEAT_ACTION, which is used for the
        // intent filter and the broadcast intent.
        if (action.equals("com.zalrabex.cherry.ACTION_DAEMON_HEARTBEAT")) {
            if(owner.linkActive) {
                EventBus.getDefault().post(InternalLinkEvent.createHeartBeat());
            }
        }
    }
}
