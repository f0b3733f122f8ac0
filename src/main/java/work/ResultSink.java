package work;

/** Keeps the value or failure it is handed, for its owner to read afterwards. */
public final class ResultSink {
    public final int kind;
    public final Object owner;
    public Object value;
    public Exception failure;

    public ResultSink(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Overwrites any earlier value and leaves failure as it was.
     */
    public void success(final Object value) {
        this.value = value;
    }

    public void error(final Exception e) {
        failure = e;
    }
}
