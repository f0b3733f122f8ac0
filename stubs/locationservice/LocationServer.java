// Stand-in for the location service that Play services runs: it checks the interface token,
// records each transaction's code and replies with no exception.
package locationservice;

import android.os.Binder;
import android.os.Parcel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationServer extends Binder {
    public final List<Integer> codes = new CopyOnWriteArrayList<>();

    @Override protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) {
        data.enforceInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        codes.add(code);
        reply.writeNoException();
        return true;
    }
}
