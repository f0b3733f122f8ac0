/*
 * Immutable user profile from a sign-in; the tests expect missing names to become empty strings,
 * but a missing photo stays null.
 */
package signin;

public final class UserProfile {
    public final String idToken;
    public final String displayName;
    public final String familyName;
    public final String givenName;
    public final String phoneNumber;
    public final String id;
    /**
     * Kept as a string, while IdTokenData holds the picture as a Uri; the tests expect the same
     * text back.
     */
    public final String photoUrl;

    public UserProfile(final String idToken, final String displayName, final String familyName, final String givenName,
            final String phoneNumber, final String id, final String photoUrl) {
        this.idToken = idToken;
        this.displayName = displayName;
        this.familyName = familyName;
        this.givenName = givenName;
        this.phoneNumber = phoneNumber;
        this.id = id;
        this.photoUrl = photoUrl;
    }
}
