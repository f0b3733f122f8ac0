// Stand-in for Play services' Status: a status code.
package com.google.android.gms.common.api;

public final class Status {
    public final int code;

    public Status(final int code) {
        this.code = code;
    }
}
