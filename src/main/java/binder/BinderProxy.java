package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a remote interface: data parcels carry the descriptor as interface token. */
public class BinderProxy {
    private final IBinder remote;
    private final String descriptor;

    public BinderProxy(final IBinder remote, final String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Callers write arguments after the token, then hand the parcel to transact, which recycles
     * it.
     */
    public Parcel obtainData() {
        final Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the data and reads the reply's exception; both parcels are recycled. */
    public void transact(final Parcel data, final int code) {
        final Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        } catch (final RemoteException e) {
            // The checked RemoteException becomes unchecked, so callers declare nothing.
            throw e.rethrowAsRuntimeException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
