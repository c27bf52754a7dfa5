/*
 * Defines the calls the app makes on the daemon's link service and carries them across a binder
 * with hand-written marshalling. A Proxy writes the interface token and each argument into a
 * Parcel and sends a numbered transaction; DaemonServiceStub.onTransact checks the token, reads
 * the arguments in the same order and calls the abstract method that the service implements.
 * asInterface chooses between the local object and a Proxy, so callers in the service's own
 * process skip the Parcel round trip. Each transaction waits for a reply. The reply holds a status
 * and, for getChannelLinkState and sendPacket, one int.
 */
package com.zalrabex.cherry.daemon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;

import callback.ClientCallback;

/**
 * What the app asks of the daemon link service through its binder. Hand-written binder
 * interface: DaemonServiceStub is the service side, asInterface gives the app a proxy.
 */
public interface IDaemonService extends IInterface {

    /**
     * Sent as two ints, logined and then a presence flag, followed by the account only when the
     * flag is 1; e.g. (true, null) sends 1, 0 and the stub passes a null account.
     */
    void updateAccount(boolean logined, AccountInfo accountInfo) throws RemoteException;

    /**
     * The callback crosses as its binder, and the stub turns the received binder back into a
     * ClientCallback with ClientCallbackStub.asInterface.
     */
    void registerCallback(ClientCallback callback) throws RemoteException;

    void unregisterCallback(ClientCallback callback) throws RemoteException;

    int getChannelLinkState() throws RemoteException;

    /** Connects the link. */
    void release() throws RemoteException;

    void disconnect() throws RemoteException;

    /**
     * The service's answer travels as 1 or 0; a null packet is sent as a lone 0 flag and arrives
     * as null.
     */
    boolean sendPacket(Packet packet) throws RemoteException;

    abstract class DaemonServiceStub extends Binder implements IDaemonService {
        /**
         * Proxy.start writes this into every request, and enforceInterface checks it before
         * anything is read, so both sides must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.zalrabex.cherry.daemon.IDaemonService";
        /**
         * FIRST_CALL_TRANSACTION is 1, so the codes run from 1 to 7 and onTransact depends on them
         * being contiguous; a new call needs a new code, an extended range check and a new case.
         */
        private static final int UPDATE_ACCOUNT = IBinder.FIRST_CALL_TRANSACTION;
        private static final int REGISTER = UPDATE_ACCOUNT + 1;
        private static final int UNREGISTER = UPDATE_ACCOUNT + 2;
        private static final int LINK_STATE = UPDATE_ACCOUNT + 3;
        private static final int CONNECT = UPDATE_ACCOUNT + 4;
        private static final int DISCONNECT = UPDATE_ACCOUNT + 5;
        private static final int SEND = UPDATE_ACCOUNT + 6;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it when the
         * binder is used inside its own process.
         */
        public DaemonServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process yields the stub itself, and calls then run directly on
         * the caller's thread; any other binder is wrapped in a Proxy; null gives null.
         */
        public static IDaemonService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDaemonService ? (IDaemonService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside 1..7 go to Binder's default handling, which answers system
            // transactions such as the interface query.
            if (code < UPDATE_ACCOUNT || code > SEND) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Each case reads exactly what the matching Proxy method wrote, in the same order; a
            // mismatch would misread every later field.
            switch (code) {
                case UPDATE_ACCOUNT:
                    boolean logined = data.readInt() != 0;
                    updateAccount(logined, data.readInt() != 0 ? AccountInfo.CREATOR.createFromParcel(data) : null);
                    break;
                case REGISTER:
                    registerCallback(ClientCallback.ClientCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case UNREGISTER:
                    unregisterCallback(ClientCallback.ClientCallbackStub.asInterface(data.readStrongBinder()));
                    break;
                case LINK_STATE:
                    // Status first, then the value, which is the order in which Proxy.call reads
                    // them.
                    reply.writeNoException();
                    reply.writeInt(getChannelLinkState());
                    return true;
                // The CONNECT code is dispatched to release, because the Proxy's release sends it.
                case CONNECT:
                    release();
                    break;
                case DISCONNECT:
                    disconnect();
                    break;
                // The range check above leaves SEND as the only code that reaches here.
                default:
                    boolean sent = sendPacket(data.readInt() != 0 ? Packet.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeInt(sent ? 1 : 0);
                    return true;
            }
            // Void calls reply with the status alone, so Proxy.call finds no int after it.
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements IDaemonService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void updateAccount(boolean logined, AccountInfo accountInfo) throws RemoteException {
                Parcel data = start();
                data.writeInt(logined ? 1 : 0);
                data.writeInt(accountInfo != null ? 1 : 0);
                if (accountInfo != null) {
                    accountInfo.writeToParcel(data, 0);
                }
                call(UPDATE_ACCOUNT, data);
            }

            @Override
            public void registerCallback(ClientCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(REGISTER, data);
            }

            @Override
            public void unregisterCallback(ClientCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(UNREGISTER, data);
            }

            @Override
            public int getChannelLinkState() throws RemoteException {
                return call(LINK_STATE, start());
            }

            @Override
            public void release() throws RemoteException {
                call(CONNECT, start());
            }

            @Override
            public void disconnect() throws RemoteException {
                call(DISCONNECT, start());
            }

            @Override
            public boolean sendPacket(Packet packet) throws RemoteException {
                Parcel data = start();
                data.writeInt(packet != null ? 1 : 0);
                if (packet != null) {
                    packet.writeToParcel(data, 0);
                }
                return call(SEND, data) != 0;
            }

            /**
             * Every request starts with the token; call recycles this Parcel, so it must not be
             * used after call returns.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Returns the int the call answers with, 0 for calls without one. */
            private int call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call synchronous: it blocks until the service's onTransact
                    // returns, and binder failures surface as RemoteException.
                    remote.transact(code, data, reply, 0);
                    // Consumes the status written by writeNoException and rethrows any exception
                    // that the service sent back.
                    reply.readException();
                    return reply.dataAvail() >= 4 ? reply.readInt() : 0;
                } finally {
                    // Both parcels are recycled on every path, including when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
