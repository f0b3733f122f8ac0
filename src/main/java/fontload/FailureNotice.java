/*
 * Runnable that reports a failed font request, with its reason code, to the listener, so the
 * report can be handed to an executor and delivered later.
 */
package fontload;

import fontrequests.FontRequestListener;

public final class FailureNotice implements Runnable {
    private final FontRequestListener listener;
    private final int reason;

    public FailureNotice(final FontRequestListener listener, final int reason) {
        this.listener = listener;
        this.reason = reason;
    }

    @Override public void run() {
        listener.onTypefaceRequestFailed(reason);
    }
}
