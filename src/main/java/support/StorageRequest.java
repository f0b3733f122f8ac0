package support;

/**
 * One storage operation: a method name such as write or read, a key and, for writes, a value.
 */
public final class StorageRequest {
    public final String method;
    public final String key;
    public final String value;

    public StorageRequest(final String method, final String key, final String value) {
        this.method = method;
        this.key = key;
        this.value = value;
    }
}
