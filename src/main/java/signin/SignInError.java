package signin;

/**
 * A sign-in failure: an error code, a message and an optional details object, sent inside an
 * Outcome.
 */
public final class SignInError {
    public final ErrorCode code;
    public final String message;
    public final Object details;

    public SignInError(final ErrorCode code, final String message, final Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
