/*
 * Parcelable form of a callback receiver sent to the location service: an int type, three binders
 * and a tag.
 */
package locationservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** The receiver of a callback registration, written field by field in constructor order. */
public final class LocationReceiver implements Parcelable {
    private final int type;
    private final IBinder previous;
    private final IBinder transport;
    private final IBinder other;
    private final String tag;

    public LocationReceiver(final int type, final IBinder previous, final IBinder transport, final IBinder other, final String tag) {
        this.type = type;
        this.previous = previous;
        this.transport = transport;
        this.other = other;
        this.tag = tag;
    }

    /**
     * Carries no file descriptors, so the contents flags are 0.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        // The write order here is the wire format, so reordering or inserting a field breaks
        // whatever reads the receiver on the other side.
        dest.writeInt(type);
        // Null binders are allowed, and the reader then gets null in that position.
        dest.writeStrongBinder(previous);
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(other);
        dest.writeString(tag);
    }
}
