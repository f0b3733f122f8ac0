// Stand-in for Play services' BasePendingResult: a result that fails once with a status.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

public class BasePendingResult {
    public Status status;

    /** Fails the result with the status, unless it already has one. */
    public synchronized void forceFailureUnlessReady(final Status status) {
        if (this.status == null) this.status = status;
    }
}
