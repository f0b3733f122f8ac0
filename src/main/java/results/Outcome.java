package results;

/**
 * Wraps one sign-in result; in the tests it is either a SignInSuccess or a SignInError.
 */
public final class Outcome {
    public final Object value;

    public Outcome(final Object value) {
        this.value = value;
    }
}
