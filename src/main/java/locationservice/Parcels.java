/*
 * Static helpers for writing nested parcelables behind a presence marker.
 */
package locationservice;

import android.os.Parcel;
import android.os.Parcelable;

public final class Parcels {
    private Parcels() {
    }

    /** Writes 0 for null, else 1 followed by the value. */
    public static void writeParcelable(final Parcel parcel, final Parcelable value) {
        // The marker lets the reader tell null apart from a value: null writes just 0, while a
        // request writes 1 and then its fields.
        if (value == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }
}
