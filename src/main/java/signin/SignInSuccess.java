package signin;

/**
 * Successful sign-in that carries the user profile built from the credential.
 */
public final class SignInSuccess {
    public final UserProfile profile;

    public SignInSuccess(final UserProfile profile) {
        this.profile = profile;
    }
}
