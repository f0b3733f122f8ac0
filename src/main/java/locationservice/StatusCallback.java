package locationservice;

import android.os.Binder;

import tasks.TaskSource;

/** The first argument is not stored. */
public final class StatusCallback extends Binder {
    /**
     * The only state kept; passed as a binder so the remote side can reach it.
     */
    public final TaskSource source;

    public StatusCallback(final Object unused, final TaskSource source) {
        this.source = source;
    }
}
