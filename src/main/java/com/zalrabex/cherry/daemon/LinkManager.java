package com.zalrabex.cherry.daemon;

import android.content.Context;

import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.protobuf.Protocol;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import logging.Logger;

/**
 * The daemon's link client: posts each link state and each received packet as a DaemonEvent,
 * which DaemonService relays to the app, and sends the heartbeat (command 8) while logged in.
 */
public class LinkManager extends AbstractChannelClient {
    static final int HEARTBEAT_REQUEST = 8;
    static final int HEARTBEAT_RESPONSE = 9;
    static final int HEARTBEAT_INTERVAL_SECONDS = 30;

    LinkManager(Context context) {
        super(context);
    }

    /**
     * Only a bare heartbeat reply ends here; one with a body carries the newest message ids,
     * which the app's message sync reads, so it is relayed like any packet.
     */
    @Override
    protected boolean isHeartbeat(Packet packet) {
        return packet.head.getCommand() == HEARTBEAT_RESPONSE && packet.body == null;
    }

    @Override
    protected void onPacketReceived(Packet packet) {
        EventBus.getDefault().post(DaemonEvent.fromPacket(packet));
    }

    @Override
    public void onLinkStateChanged(LinkState linkState) {
        super.onLinkStateChanged(linkState);
        if (linkState != LinkState.CONNECTED) {
            AlarmScheduler.getInstance().stopLinkHeartBeat();
        }
        EventBus.getDefault().post(DaemonEvent.fromLinkState(linkState));
    }

    @Override
    public void updateAccount(boolean aLogined, AccountInfo account) {
        super.updateAccount(aLogined, account);
        if (aLogined) {
            AlarmScheduler.getInstance().startLinkHeartBeat(HEARTBEAT_INTERVAL_SECONDS);
        } else {
            AlarmScheduler.getInstance().stopLinkHeartBeat();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onInternalLinkEvent(InternalLinkEvent event) {
        if (event.eventType == InternalLinkEvent.Event.HEART_BEAT && isLogined()) {
            Protocol.HeartbeatRequest request = Protocol.HeartbeatRequest.newBuilder()
                    .setUid(getUid())
                    .setToken(getToken())
                    .build();
            // Keys count down from 0, so they never meet the app's own request keys (1, 2, ...).
            boolean sent = sendPacket(packRequest(protoFactory.nextDescending(), HEARTBEAT_REQUEST, request));
            Logger.debug(DaemonService.TAG, "heartbeat#sent:" + sent);
        }
    }
}
