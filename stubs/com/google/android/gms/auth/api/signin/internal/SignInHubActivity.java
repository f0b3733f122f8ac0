// Stand-in for Play services' sign-in activity, which hosts the fragments.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;

public class SignInHubActivity extends Activity {
}
