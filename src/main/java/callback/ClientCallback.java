/*
 * Defines a two-method Binder interface together with its stub and proxy. A caller in another
 * process wraps the binder with asInterface and gets a Proxy. The Proxy writes the interface token
 * and the arguments into a Parcel and makes a synchronous transaction. On the receiving side,
 * onTransact checks the token, reads the arguments in the same order and calls the implementation.
 * Within the same process, asInterface returns the local object and no parceling happens.
 */
package callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zalrabex.cherry.daemon.pack.Packet;

/**
 * The app's side of the daemon link: the daemon service calls it with each received packet and
 * each change of the link state (a LinkState ordinal). Hand-written binder interface.
 */
public interface ClientCallback extends IInterface {

    void postPacketEvent(Packet packet) throws RemoteException;

    void onChannelLinkStateChange(int state) throws RemoteException;

    abstract class ClientCallbackStub extends Binder implements ClientCallback {
        private static final String DESCRIPTOR = "com.zalrabex.cherry.daemon.ClientCallback";
        /**
         * The Proxy and the stub must use the same codes for the same methods.
         */
        private static final int POST_PACKET = IBinder.FIRST_CALL_TRANSACTION;
        private static final int LINK_STATE = IBinder.FIRST_CALL_TRANSACTION + 1;

        public ClientCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ClientCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ClientCallback ? (ClientCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Unknown codes go to Binder's own handling, so framework transactions are still
            // answered.
            if (code != POST_PACKET && code != LINK_STATE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == POST_PACKET) {
                // A leading 1 means a Packet follows and 0 means null, matching what the Proxy
                // writes.
                postPacketEvent(data.readInt() != 0 ? Packet.CREATOR.createFromParcel(data) : null);
            } else {
                onChannelLinkStateChange(data.readInt());
            }
            // Writes an empty exception header, which the Proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        private static final class Proxy implements ClientCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void postPacketEvent(Packet packet) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                if (packet != null) {
                    data.writeInt(1);
                    packet.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(POST_PACKET, data);
            }

            @Override
            public void onChannelLinkStateChange(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(state);
                call(LINK_STATE, data);
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 makes the call block until the remote onTransact returns;
                    // readException rethrows any exception the remote side wrote.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally, so both parcels go back to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
