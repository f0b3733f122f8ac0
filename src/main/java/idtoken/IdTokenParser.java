package idtoken;

import android.net.Uri;
import android.os.Bundle;

import credentials.CustomCredentialData;

public final class IdTokenParser {
    /** Reads each field from the Bundle key of the same name; the picture is parsed when present. */
    public IdTokenData parse(final CustomCredentialData credential) {
        final Bundle data = credential.data;
        final IdTokenData token = new IdTokenData();
        // getString gives null for a missing key, so absent fields stay null.
        token.idToken = data.getString("idToken");
        token.id = data.getString("id");
        token.displayName = data.getString("displayName");
        token.familyName = data.getString("familyName");
        token.givenName = data.getString("givenName");
        token.phoneNumber = data.getString("phoneNumber");
        final String picture = data.getString("pictureUri");
        // Parsed only when present, so a missing picture stays null instead of failing.
        token.pictureUri = picture == null ? null : Uri.parse(picture);
        return token;
    }
}
