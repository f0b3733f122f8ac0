package threading;

/** Runs callbacks on the caller's thread of choice; the caller hands it in. */
public interface CallbackExecutor {
    /**
     * Tests queue tasks in a list and run them later by hand.
     */
    void execute(Runnable task);
}
