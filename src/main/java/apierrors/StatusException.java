/*
 * Checked exception that carries an API Status and puts the status code in its message.
 */
package apierrors;

import com.google.android.gms.common.api.Status;

public final class StatusException extends Exception {
    public final Status status;

    public StatusException(final Status status) {
        super("status " + status.code);
        this.status = status;
    }
}
