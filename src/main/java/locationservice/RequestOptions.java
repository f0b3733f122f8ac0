/*
 * Parcelable wrapper for a location request and its options, written as a nested value inside an
 * update registration.
 */
package locationservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

/** A location request with its options, written in constructor order; endMillis ends the request. */
public final class RequestOptions implements Parcelable {
    private final LocationRequest request;
    private final String tag;
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;
    private final long endMillis;

    public RequestOptions(final LocationRequest request, final String tag, final boolean flag1, final boolean flag2,
            final boolean flag3, final boolean flag4, final long endMillis) {
        this.request = request;
        this.tag = tag;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.endMillis = endMillis;
    }

    /**
     * Carries no file descriptors, so the contents flags are 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        // The helper writes a null request as a single 0, so the reader must check that marker
        // before it reads any request fields.
        Parcels.writeParcelable(dest, request);
        dest.writeString(tag);
        // The four flags are written as booleans in declaration order; the reader gives them their
        // meaning by position, so keep this order.
        dest.writeBoolean(flag1);
        dest.writeBoolean(flag2);
        dest.writeBoolean(flag3);
        dest.writeBoolean(flag4);
        // Written last, as a long; the reader expects it after the four flags.
        dest.writeLong(endMillis);
    }
}
