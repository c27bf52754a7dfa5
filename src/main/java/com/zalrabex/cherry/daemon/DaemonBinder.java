/*
 * Binder implementation of IDaemonService that runs inside the daemon service and forwards each
 * remote call to the service's linkManager or callback list. When linkManager is null, the state
 * query answers IDLE, sends answer false, and connect or disconnect do nothing. Link state crosses
 * the process boundary as an enum ordinal, so the client side must map it back using the same
 * LinkState order.
 */
package com.zalrabex.cherry.daemon;

import android.os.RemoteException;

import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.framework.utils.StringUtils;

import callback.ClientCallback;
import logging.Logger;

class DaemonBinder extends IDaemonService.DaemonServiceStub {
    final DaemonService service;

    DaemonBinder(DaemonService service) {
        this.service = service;
    }

    @Override
    public void updateAccount(boolean aLogined, AccountInfo aAccountInfo) throws RemoteException {
        Logger.debug(DaemonService.TAG, "updateLoginState#logined:" + aLogined + ", accountInfo:" + aAccountInfo);
        service.linkManager.updateAccount(aLogined, aAccountInfo);
    }

    @Override
    public void registerCallback(ClientCallback callback) throws RemoteException {
        Logger.debug(DaemonService.TAG, "addDaemonCallback#callback:" + callback);
        // The callback is registered, or removed below, only when StringUtils.isEmpty reports it
        // as not empty.
        if (!StringUtils.isEmpty(callback)) {
            service.callbackList.register(callback);
        }
    }

    @Override
    public void unregisterCallback(ClientCallback callback) throws RemoteException {
        Logger.debug(DaemonService.TAG, "removeDaemonCallback#callback:" + callback);
        if (!StringUtils.isEmpty(callback)) {
            service.callbackList.unregister(callback);
        }
    }

    @Override
    public int getChannelLinkState() throws RemoteException {
        Logger.debug(DaemonService.TAG, "getChannelLinkState");
        return service.linkManager == null ? LinkState.IDLE.ordinal() : service.linkManager.getLinkState().ordinal();
    }

    @Override
    public void release() throws RemoteException {
        Logger.debug(DaemonService.TAG, "connectChannel#");
        // Connecting goes through service.connectInBackground instead of calling linkManager
        // directly.
        if (service.linkManager != null) {
            service.connectInBackground();
        }
    }

    @Override
    public void disconnect() throws RemoteException {
        Logger.debug(DaemonService.TAG, "closeChannel#");
        if (service.linkManager != null) {
            service.linkManager.disconnect();
        }
    }

    @Override
    public boolean sendPacket(Packet packet) throws RemoteException {
        Logger.debug(DaemonService.TAG, "sendPacket#cmd:" + ProtobufHelper.describeCommand(packet.head.getCommand()));
        return service.linkManager == null ? false :  service.linkManager.sendPacket(packet);
    }
}
