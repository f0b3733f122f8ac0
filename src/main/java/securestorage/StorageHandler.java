package securestorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import app.shared.Holder;
import support.StorageRequest;

/** Keeps values in the preferences file of the given name; its settings are read through Holder. */
public final class StorageHandler {
    private final SharedPreferences storage;
    private final Holder settings;

    public StorageHandler(final Context context, final String name) {
        // MODE_PRIVATE limits the file to this app.
        storage = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Settings come from a separate configuration file under the same name.
        settings = new Holder(context, name);
    }

    /** Runs write, read, readAll or delete; any other method is refused. */
    public static Object execute(final StorageHandler handler, final StorageRequest request) {
        final SharedPreferences storage = handler.storage;
        switch (request.method) {
            case "write":
                // commit blocks until written, unlike apply.
                storage.edit().putString(request.key, request.value).commit();
                return null;
            case "read":
                // A missing key gives null; a non-string value throws ClassCastException.
                return storage.getString(request.key, null);
            case "readAll":
                // Copied, so callers cannot change the map getAll returns.
                return new HashMap<>(storage.getAll());
            case "delete":
                storage.edit().remove(request.key).commit();
                return null;
            default:
                throw new IllegalArgumentException("Unknown method " + request.method);
        }
    }

    /** When the setting resetOnError is "true", clears the storage and allows one more try. */
    public static boolean shouldRetry(final StorageHandler handler, final String method, final String key, final Exception e) {
        if (!"true".equals(handler.settings.getStoredString("resetOnError"))) return false;
        // Clears every key, not just the one that failed.
        handler.storage.edit().clear().commit();
        return true;
    }
}
