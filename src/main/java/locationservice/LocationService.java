/*
 * Binder proxy whose data parcels carry the location manager service's interface descriptor as
 * their token.
 */
package locationservice;

import android.os.IBinder;

import binder.BinderProxy;

public final class LocationService extends BinderProxy {
    public LocationService(final IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}
