/*
 * Parcelable sent to the location service to register or change location updates: an operation
 * int, nested request options, four binders and a tag.
 */
package locationservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** A registration for location updates, written field by field in constructor order. */
public final class UpdateRegistration implements Parcelable {
    /**
     * Operation code chosen by the caller; this class writes it without checking it.
     */
    private final int operation;
    private final RequestOptions options;
    private final IBinder listener;
    private final IBinder transport;
    private final IBinder other;
    private final IBinder callback;
    private final String tag;

    public UpdateRegistration(final int operation, final RequestOptions options, final IBinder listener,
            final IBinder transport, final IBinder other, final IBinder callback, final String tag) {
        this.operation = operation;
        this.options = options;
        this.listener = listener;
        this.transport = transport;
        this.other = other;
        this.callback = callback;
        this.tag = tag;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(operation);
        // Options may be null, in which case the helper writes only a 0 marker; otherwise it
        // writes 1 followed by the options' own fields.
        Parcels.writeParcelable(dest, options);
        // The four binders follow in constructor order, and each may be null; the service side
        // reads them by position.
        dest.writeStrongBinder(listener);
        dest.writeStrongBinder(transport);
        dest.writeStrongBinder(other);
        dest.writeStrongBinder(callback);
        // The tag comes last, and writeString also accepts null.
        dest.writeString(tag);
    }
}
