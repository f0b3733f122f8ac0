/*
 * Holds the hosting activity; the tests expect created and destroyed dispatches to need one.
 */
package fragments;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class FragmentHost {
    public final SignInHubActivity activity;

    public FragmentHost(final SignInHubActivity activity) {
        this.activity = activity;
    }
}
