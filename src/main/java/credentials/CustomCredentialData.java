/*
 * Holds a credential's type string and the Bundle of fields that IdTokenParser reads by key.
 */
package credentials;

import android.os.Bundle;

public final class CustomCredentialData {
    public final String type;
    public final Bundle data;

    public CustomCredentialData(final String type, final Bundle data) {
        this.type = type;
        this.data = data;
    }
}
