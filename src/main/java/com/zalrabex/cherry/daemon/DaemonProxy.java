/*
 * Client-side handle to DaemonService. The constructor starts the service, bindDaemonService binds
 * to it, and DaemonServiceConnection fills in service and bound once the connection is up. Each
 * remote call checks isBound first and turns a RemoteException into a logged default, IDLE for
 * link state and false for sends, so callers never see the exception. unbindDaemonService
 * unregisters the callback before unbinding so the service stops calling into this process.
 */
package com.zalrabex.cherry.daemon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;

import callback.ClientCallback;
import logging.Logger;

public class DaemonProxy {
    static final String TAG = DaemonProxy.class.getSimpleName();
    private Context context;
    private ServiceConnection connection = new DaemonServiceConnection(this);
    boolean bound;
    IDaemonService service;
    ClientCallback callback = new DaemonCallbackImpl(this);


    public DaemonProxy(Context context) {
        this.context = context;

        // Starting the service as well as binding to it lets the service keep running after the
        // client unbinds.
        context.startService(new Intent(context, DaemonService.class));
    }

    public void bindDaemonService() {
        // bound only becomes true in onServiceConnected, so a call made before the connection
        // completes passes this check again.
        if (!bound) {
            Intent intent = new Intent(context, DaemonService.class);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindDaemonService() {
        if (bound) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "stopBindDaemonService#error" + e.getMessage());
            }

            context.unbindService(connection);
            bound = false;
        }
    }

    public void updateLoginState(boolean logined, AccountInfo account) {
        if (isBound()) {
            try {
                service.updateAccount(logined, account);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "updateLoginState#error" + e.getMessage());
            }
        }
    }

    public int getChannelLinkState() {
        int linkState;

        if (!isBound()) {
            linkState = LinkState.IDLE.ordinal();
        }

        else {
            try {
                linkState = service.getChannelLinkState();
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "getChannelLinkState#error" + e.getMessage());
                linkState = LinkState.IDLE.ordinal();
            }
        }

        return linkState;
    }

    public void connectChannel() {
        if (isBound()) {
            try {
                // The binder's release() asks the service to connect its link in the background.
                service.release();
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "connectChannel#error" + e.getMessage());
            }
        }
    }

    public void closeChannel() {
        if (isBound()) {
            try {
                service.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "closeChannel#error" + e.getMessage());
            }
        }
    }

    public boolean sendPacket(Packet packet) {
        boolean success = false;

        if (isBound()) {
            try {
                success = service.sendPacket(packet);
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.debug(TAG, "sendPacket#error" + e.getMessage());
            }
        }

        return success;
    }

    /**
     * Both checks are needed, because a service disconnect clears bound while service still holds
     * the old interface.
     */
    private boolean isBound() {
        return bound && service != null;
    }
}
