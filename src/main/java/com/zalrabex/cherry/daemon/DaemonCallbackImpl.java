/*
 * Client-side callback stub that the daemon service calls across processes. It reposts each packet
 * and each link state change to the local default EventBus as a DaemonRemoteEvent.
 */
package com.zalrabex.cherry.daemon;

import android.os.RemoteException;

import com.zalrabex.cherry.daemon.pack.Packet;

import org.greenrobot.eventbus.EventBus;

import callback.ClientCallback;
import logging.Logger;

class DaemonCallbackImpl extends ClientCallback.ClientCallbackStub {
    final DaemonProxy proxy;

    DaemonCallbackImpl(DaemonProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void postPacketEvent(Packet packet) throws RemoteException {
        EventBus.getDefault().post(DaemonRemoteEvent.createPacketEvent(packet));
    }

    @Override
    public void onChannelLinkStateChange(int state) throws RemoteException {
        Logger.debug(DaemonProxy.TAG, "onChannelLinkStateChange#state:" + state);
        // state is a LinkState ordinal; a value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        final LinkState linkState = LinkState.values()[state];
        EventBus.getDefault().post(DaemonRemoteEvent.createLinkStateEvent(linkState));
    }
}
