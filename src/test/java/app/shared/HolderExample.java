/*
 * A runnable walkthrough of Holder from a caller's side, which prints results instead of asserting
 * them. It covers settings lookups across two preferences files, a storage write followed by
 * reads, one successful and one failed sign-in, and the transaction codes a location registration
 * sends. Each section builds its own Holder with different constructor arguments and reads the
 * result from a sink, a reply handler or the server.
 */
package app.shared;

import android.content.Context;
import android.os.Bundle;

import apicalls.ListenerKeyInfo;
import apicalls.ListenerSlot;
import com.google.android.gms.location.LocationRequest;
import common.FeatureInfo;
import credentials.CredentialResponse;
import credentials.CustomCredentialData;
import listeners.HolderReference;
import locationservice.LocationClientImpl;
import locationservice.LocationServer;
import locationservice.LocationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import securestorage.StorageHandler;
import signin.ReplyHandler;
import signin.SignInDelegate;
import signin.SignInError;
import signin.SignInSuccess;
import support.StorageRequest;
import tasks.TaskSource;
import work.ResultSink;

/** Shows the library as a caller uses it: settings, secure storage, sign-in and location. */
@RunWith(RobolectricTestRunner.class)
public class HolderExample {
    /**
     * Runs under Robolectric, so preferences, bundles and binders work off-device.
     */
    @Test
    public void run() {
        // Robolectric's application context provides working preferences files.
        final Context context = RuntimeEnvironment.getApplication();
        // Settings live in two preferences files, one suffixed with the store name and one shared;
        // mode is set only in the named file and theme only in the shared one, so both lookups
        // find a value.
        context.getSharedPreferences("FlutterSecureStorageConfiguration:alpha", 0).edit().putString("mode", "named").commit();
        context.getSharedPreferences("FlutterSecureStorageConfiguration", 0).edit().putString("theme", "shared").commit();
        // Settings for store alpha consult the alpha file before the shared one.
        final Holder settings = new Holder(context, "alpha");
        System.out.println("settings: mode=" + settings.getStoredString("mode") + " theme=" + settings.getStoredString("theme"));

        final ResultSink sink = new ResultSink(0, null);
        // The sink receives each request's result; the int 3 is the one the tests use for storage
        // holders.
        final Holder storage = new Holder(sink, 3, new StorageHandler(context, "alpha"));
        storage.executeTask(new StorageRequest("write", "token", "s3cret"));
        storage.executeTask(new StorageRequest("read", "token", null));
        // Each request overwrites sink.value, so read it right after the call of interest.
        System.out.println("storage: read=" + sink.value);
        storage.executeTask(new StorageRequest("readAll", null, null));
        System.out.println("storage: readAll=" + sink.value);

        final Bundle data = new Bundle();
        data.putString("idToken", "eyJ.token");
        data.putString("displayName", "Ada Lovelace");
        data.putString("pictureUri", "https://example.com/ada.png");
        // The reply handler receives one Outcome per sign-in call, holding either a success or an
        // error.
        final Holder signIn = new Holder(new SignInDelegate(), 4, (ReplyHandler) outcome -> {
            if (outcome.value instanceof SignInSuccess) {
                final SignInSuccess success = (SignInSuccess) outcome.value;
                System.out.println("sign-in: success " + success.profile.displayName + " " + success.profile.photoUrl);
            } else {
                final SignInError error = (SignInError) outcome.value;
                System.out.println("sign-in: error " + error.code);
            }
        });
        // A credential of the ID-token type yields a success with the profile; the next call, with
        // a password type, yields an error.
        signIn.onResult(new CredentialResponse(new CustomCredentialData(
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", data)));
        signIn.onResult(new CredentialResponse(new CustomCredentialData("password", new Bundle())));

        final LocationServer server = new LocationServer();
        final Object listener = new Object();
        // The reference points at a slot whose key pairs the listener with the type string
        // Listener.
        final HolderReference reference = new HolderReference(new ListenerSlot(listener, new ListenerKeyInfo(listener, "Listener")));
        final LocationClientImpl client = new LocationClientImpl(new LocationService(server),
            new FeatureInfo[] {new FeatureInfo("location_updates_with_callback", 1)});
        // With the callback feature at version 1, the tests expect the registration to send code
        // 88 rather than 59.
        new Holder(reference, 9, new LocationRequest(5000)).accept(client, new TaskSource());
        // Prints the transaction codes the server recorded.
        System.out.println("location: transaction " + server.codes);
    }
}
