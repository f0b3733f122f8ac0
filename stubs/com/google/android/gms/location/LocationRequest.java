// Stand-in for Play services' LocationRequest: a Parcelable holding the update interval.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public final class LocationRequest implements Parcelable {
    public final long intervalMillis;

    public LocationRequest(final long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Parcels only the interval, unlike Play services' full request.
     */
    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(intervalMillis);
    }
}
