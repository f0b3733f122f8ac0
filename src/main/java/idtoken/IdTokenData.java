/*
 * Mutable fields that IdTokenParser fills from a credential Bundle; any of them may stay null.
 */
package idtoken;

import android.net.Uri;

public final class IdTokenData {
    public String idToken;
    public String id;
    public String displayName;
    public String familyName;
    public String givenName;
    public String phoneNumber;
    public Uri pictureUri;
}
