/*
 * Receives bind results for DaemonProxy. On connect it stores the remote interface, registers the
 * proxy's callback and marks the proxy bound; on disconnect it clears bound. Both cases post a
 * DaemonRemoteEvent on the default EventBus.
 */
package com.zalrabex.cherry.daemon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.greenrobot.eventbus.EventBus;

import logging.Logger;

class DaemonServiceConnection implements ServiceConnection {
    final DaemonProxy proxy;

    DaemonServiceConnection(DaemonProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        Logger.debug(DaemonProxy.TAG, "onServiceConnected");

        proxy.service = IDaemonService.DaemonServiceStub.asInterface(binder);
        try {
            proxy.service.registerCallback(proxy.callback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // bound is set even if callback registration threw, so the proxy can still make calls but
        // gets no callbacks.
        proxy.bound = true;

        EventBus.getDefault().post(DaemonRemoteEvent.createServiceBindEvent());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.debug(DaemonProxy.TAG, "onServiceDisconnected");

        proxy.bound = false;

        EventBus.getDefault().post(DaemonRemoteEvent.createServiceUnbindEvent());
    }
}
