/*
 * Robolectric tests that pin down each role of Holder, one section per role. The roles are
 * settings lookup across two preferences files, storage requests with a one-time reset and retry,
 * sign-in outcomes from credentials and failures, and location update registration with transport
 * reuse. The later sections cover failing pending calls, the toString helper, the loader manager,
 * fragment lifecycle dispatch, font result delivery and plain holders. Every test builds fresh
 * Holder instances and checks them only through their public fields, sinks or recorded calls.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.animation.AlphaAnimation;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStore;
import apicalls.ListenerKeyInfo;
import apicalls.ListenerSlot;
import apicalls.RegistrationMethod;
import apierrors.StatusException;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.location.LocationRequest;
import common.AvailabilityChecker;
import common.FeatureInfo;
import credentialerrors.CanceledFailure;
import credentialerrors.CredentialFailure;
import credentialerrors.InterruptedFailure;
import credentialerrors.NoCredentialFailure;
import credentialerrors.ProviderConfigurationFailure;
import credentialerrors.UnsupportedFailure;
import credentials.CredentialResponse;
import credentials.CustomCredentialData;
import fontload.FontResult;
import fontrequests.FontRequestListener;
import fragments.FragmentHost;
import fragments.FragmentNode;
import fragments.FragmentRegistry;
import listeners.HolderReference;
import loaders.LoaderEntry;
import loaders.LoaderStore;
import locationservice.LocationClientImpl;
import locationservice.LocationServer;
import locationservice.LocationService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.Outcome;
import securestorage.StorageHandler;
import signin.ErrorCode;
import signin.SignInDelegate;
import signin.SignInError;
import signin.UserProfile;
import support.StorageRequest;
import tasks.TaskSource;
import work.DataLoader;
import work.ResultSink;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric supplies the Android classes, so preferences and bundles work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class HolderTest {
    /**
     * The credential type that the tests expect to produce a profile; any other type yields an
     * error.
     */
    private static final String GOOGLE_ID = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    /**
     * Preferences written through this context are the ones Holder and StorageHandler read when
     * they are built on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens a preferences file in private mode, the same mode StorageHandler uses.
     */
    private SharedPreferences prefs(final String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // Settings

    @Test
    public void settingsReadTheNamedFileBeforeTheSharedOne() {
        // The named file holds mode and an empty value for the key empty; the shared file defines
        // both of these as well, plus theme.
        prefs("FlutterSecureStorageConfiguration:alpha").edit().putString("mode", "named").putString("empty", "").commit();
        prefs("FlutterSecureStorageConfiguration").edit().putString("mode", "shared").putString("empty", "shared")
            .putString("theme", "dark").commit();
        // The assertions fix the lookup order: the named file answers when it has the key, and a
        // stored empty string there is returned instead of the shared value. Otherwise the shared
        // file answers, and a key found in neither gives null.
        final Holder settings = new Holder(context, "alpha");
        assertEquals("named", settings.getStoredString("mode"));
        assertEquals("dark", settings.getStoredString("theme"));
        assertEquals("", settings.getStoredString("empty"));
        assertNull(settings.getStoredString("missing"));
    }

    // Storage requests

    @Test
    public void storageRequestWritesAndReads() {
        // Each request's result overwrites sink.value, so each assertion checks only the latest
        // call.
        final ResultSink sink = new ResultSink(0, null);
        // Built with the int 3 and a StorageHandler on the store file, as the other storage
        // holders are.
        final Holder holder = new Holder(sink, 3, new StorageHandler(context, "store"));
        holder.executeTask(new StorageRequest("write", "token", "s3cret"));
        holder.executeTask(new StorageRequest("read", "token", null));
        assertEquals("s3cret", sink.value);
        holder.executeTask(new StorageRequest("readAll", null, null));
        // readAll returns a copy of every entry, which here is just the written token.
        assertEquals(Map.of("token", "s3cret"), sink.value);
        holder.executeTask(new StorageRequest("delete", "token", null));
        holder.executeTask(new StorageRequest("read", "token", null));
        // After delete the read yields null, because getString falls back to its null default.
        assertNull(sink.value);
    }

    @Test
    public void failingRequestIsRetriedOnceOnlyWhenResetOnErrorIsSet() {
        // An int stored under the key makes getString throw ClassCastException, which the read
        // reports as a failure on the sink.
        prefs("store").edit().putInt("token", 7).commit();
        final ResultSink kept = new ResultSink(0, null);
        final Holder holder = new Holder(kept, 3, new StorageHandler(context, "store"));
        holder.executeTask(new StorageRequest("read", "token", null));
        // Without resetOnError there is no retry: the failure reaches the sink and the bad entry
        // stays.
        assertTrue(kept.failure instanceof ClassCastException);
        assertTrue(prefs("store").contains("token"));

        final IllegalStateException handedOn = new IllegalStateException();
        // The test expects onFailure to hand the same exception straight to the sink.
        holder.onFailure(handedOn);
        assertSame(handedOn, kept.failure);

        // resetOnError is read from the store's named settings file; when it is "true",
        // shouldRetry clears the storage once and the read runs again.
        prefs("FlutterSecureStorageConfiguration:store").edit().putString("resetOnError", "true").commit();
        final ResultSink retried = new ResultSink(0, null);
        new Holder(retried, 3, new StorageHandler(context, "store")).executeTask(new StorageRequest("read", "token", null));
        // The retry reads from the cleared file, gets null and succeeds, so no failure is
        // recorded.
        assertNull(retried.failure);
        assertTrue(prefs("store").getAll().isEmpty());
    }

    // Sign-in

    private static Object signIn(final Object credential, final boolean fail) {
        // Collects every Outcome sent; the helper then requires exactly one per call.
        final List<Outcome> sent = new ArrayList<>();
        final Holder holder = new Holder(new SignInDelegate(), 4, (signin.ReplyHandler) sent::add);
        // When fail is true the credential object goes to reportFailure as a failure; otherwise it
        // goes to onResult inside a response.
        if (fail) holder.reportFailure(credential);
        else holder.onResult(new CredentialResponse((CustomCredentialData) credential));
        assertEquals(1, sent.size());
        return sent.get(0).value;
    }

    @Test
    public void googleIdTokenCredentialGivesTheProfile() {
        final Bundle data = new Bundle();
        // Each string field gets its own key plus an exclamation mark, so a swapped field shows up
        // in the assertions.
        for (final String key : new String[] {"idToken", "id", "displayName", "familyName", "givenName", "phoneNumber"}) {
            data.putString(key, key + "!");
        }
        data.putString("pictureUri", "https://example.com/a.png");
        final UserProfile profile = ((signin.SignInSuccess) signIn(new CustomCredentialData(GOOGLE_ID, data), false)).profile;
        assertEquals("idToken!", profile.idToken);
        assertEquals("id!", profile.id);
        assertEquals("displayName!", profile.displayName);
        assertEquals("familyName!", profile.familyName);
        assertEquals("givenName!", profile.givenName);
        assertEquals("phoneNumber!", profile.phoneNumber);
        // photoUrl comes back as the same text that the pictureUri key held.
        assertEquals("https://example.com/a.png", profile.photoUrl);
    }

    @Test
    public void signInResultRules() {
        // An empty Bundle still gives a success: the test expects an empty given name but a null
        // photo URL.
        final UserProfile sparse = ((signin.SignInSuccess) signIn(new CustomCredentialData(GOOGLE_ID, new Bundle()), false)).profile;
        assertEquals("", sparse.givenName);
        assertNull(sparse.photoUrl);
        // A credential of any other type becomes an error rather than a profile.
        final SignInError other = (SignInError) signIn(new CustomCredentialData("password", new Bundle()), false);
        assertEquals(ErrorCode.UNEXPECTED_CREDENTIAL_TYPE, other.code);
    }

    @Test
    public void eachFailureMapsToItsCode() {
        // Each failure subtype is paired with its expected code, and the base CredentialFailure
        // falls through to UNKNOWN.
        final Object[][] cases = {
            {new CanceledFailure("m"), ErrorCode.CANCELED},
            {new InterruptedFailure("m"), ErrorCode.INTERRUPTED},
            {new ProviderConfigurationFailure("m"), ErrorCode.PROVIDER_CONFIGURATION_ISSUE},
            {new UnsupportedFailure("m"), ErrorCode.UNSUPPORTED},
            {new NoCredentialFailure("m"), ErrorCode.NO_CREDENTIAL},
            {new CredentialFailure("m"), ErrorCode.UNKNOWN},
        };
        for (final Object[] c : cases) {
            final SignInError error = (SignInError) signIn(c[0], true);
            assertEquals(c[1], error.code);
            // The failure's message is passed on unchanged.
            assertEquals("m", error.message);
        }
    }

    // Location updates

    private static ListenerSlot slot(final Object listener) {
        // Keys the slot by its own listener and the type string Listener, so two slots for the
        // same listener have equal keys.
        return new ListenerSlot(listener, new ListenerKeyInfo(listener, "Listener"));
    }

    /**
     * Registers a fresh listener once against a new server with the given features, and returns
     * the transaction codes the server recorded.
     */
    private static List<Integer> register(final FeatureInfo... features) {
        final LocationServer server = new LocationServer();
        final LocationClientImpl client = new LocationClientImpl(new LocationService(server), features);
        new Holder(new HolderReference(slot(new Object())), 9, new LocationRequest(1000)).accept(client, new TaskSource());
        return server.codes;
    }

    @Test
    public void registrationUsesTheCallbackFeatureFromVersionOne() {
        // Expected cases: with no feature list, or with the feature at version 0, the code is 59;
        // with the callback feature at version 1, even among other features, the code is 88.
        assertEquals(List.of(59), register((FeatureInfo[]) null));
        assertEquals(List.of(59), register(new FeatureInfo("location_updates_with_callback", 0)));
        assertEquals(List.of(88), register(new FeatureInfo("other", 1), new FeatureInfo("location_updates_with_callback", 1)));
    }

    @Test
    public void secondRegistrationForAnEqualKeyMovesTheTransport() {
        final LocationServer server = new LocationServer();
        final LocationClientImpl client = new LocationClientImpl(new LocationService(server), null);
        final Object listener = new Object();
        final ListenerSlot oldSlot = slot(listener);
        final ListenerSlot newSlot = slot(listener);
        // Both slots have equal keys, so the second registration finds the first one's entry in
        // transports.
        new Holder(new HolderReference(oldSlot), 9, new LocationRequest(1000)).accept(client, new TaskSource());
        new Holder(new HolderReference(newSlot), 9, new LocationRequest(1000)).accept(client, new TaskSource());
        // The map still holds one transport, now pointing at the new slot, and the old slot's
        // listener and key have been cleared.
        assertEquals(1, client.transports.size());
        assertSame(newSlot, client.transports.values().iterator().next().holderRef.holder);
        assertNull(oldSlot.listener);
        assertNull(oldSlot.key);
        // Each registration still sends its own transaction.
        assertEquals(List.of(59, 59), server.codes);

        // A slot with a null key makes registration throw NullPointerException.
        final Holder keyless = new Holder(new HolderReference(new ListenerSlot(listener, null)), 9, new LocationRequest(1000));
        assertThrows(NullPointerException.class, () -> keyless.accept(client, new TaskSource()));
    }

    // Pending calls

    @Test
    @SuppressWarnings("unchecked")
    public void failAllPendingFailsMarkedEntriesAndDropsFailedSources() {
        // Built with the int 1, the holder's first and second fields are maps that the test fills
        // directly: pending results and task sources, each mapped to a flag.
        final Holder pending = new Holder(1);
        final BasePendingResult marked = new BasePendingResult();
        final BasePendingResult unmarked = new BasePendingResult();
        final TaskSource source = new TaskSource();
        final TaskSource unmarkedSource = new TaskSource();
        ((Map<Object, Boolean>) pending.first).put(marked, true);
        ((Map<Object, Boolean>) pending.first).put(unmarked, false);
        ((Map<Object, Boolean>) pending.second).put(source, true);
        ((Map<Object, Boolean>) pending.second).put(unmarkedSource, false);
        // Adds a holder built from the source, the int 6 and the pending holder as a completion
        // listener on the source's task.
        source.task.addListener(new Holder(source, 6, pending));

        // The assertions compare this Status by identity, not by its code.
        final Status status = new Status(8);
        // With false, only entries flagged true fail: the result gets the status, and the source's
        // task gets a StatusException carrying that status.
        pending.failAllPending(false, status);
        assertSame(status, marked.status);
        assertNull(unmarked.status);
        assertSame(status, ((StatusException) source.task.error).status);
        assertNull(unmarkedSource.task.error);
        // The test expects the failed source to be removed from the second map as well.
        assertFalse(((Map<?, ?>) pending.second).containsKey(source));

        // With true, the remaining unflagged entries fail as well.
        pending.failAllPending(true, status);
        assertSame(status, unmarked.status);
        assertTrue(unmarkedSource.task.error instanceof StatusException);
    }

    // toString helper

    @Test
    public void toStringListsTheAppendedFields() {
        // Built around a plain Object, whose simple class name starts the string.
        final Holder helper = new Holder(new Object());
        helper.appendField(1, "a");
        helper.appendField(null, "b");
        // Fields appear in the order they were appended, inside braces after the class name, and a
        // null value prints as null.
        assertEquals("Object{a=1, b=null}", helper.toString());
    }

    // Loader manager

    static final class Owner implements LifecycleOwner {
    }

    @Test
    public void loaderManagerSharesOneStorePerOwnerAndStore() {
        // One owner and one store are reused to show that the loader store is shared.
        final Owner owner = new Owner();
        final ViewModelStore store = new ViewModelStore();
        final Holder manager = new Holder(owner, store);
        // Two managers for the same owner and store get the same LoaderStore.
        assertSame(manager.second, new Holder(owner, store).second);
        // toString names the manager and its owner, each followed by a hex identity value.
        assertTrue(manager.toString().matches("LoaderManager\\{[0-9a-f]+ in Owner\\{[0-9a-f]+}}"));

        final ViewModel stale = new ViewModel() { };
        // A foreign ViewModel stored under the loader store's default key is replaced: the test
        // expects a new LoaderStore and expects the stale model to be cleared.
        store.map.put("androidx.lifecycle.ViewModelProvider.DefaultKey:loaders.LoaderStore", stale);
        assertTrue(new Holder(owner, store).second instanceof LoaderStore);
        assertTrue(stale.cleared);
    }

    @Test
    public void dumpLoadersPrintsEachLoaderAndItsFlags() {
        final Holder manager = new Holder(new Owner(), new ViewModelStore());
        final StringWriter out = new StringWriter();
        // With no loaders, the dump writes nothing at all.
        manager.dumpLoaders("", new PrintWriter(out, true));
        assertEquals("", out.toString());

        // One abandoned loader with an active count of 1 is placed under id 4 by filling the array
        // fields directly.
        final LoaderEntry entry = new LoaderEntry();
        entry.loader = new DataLoader();
        entry.loader.abandoned = true;
        entry.activeCount = 1;
        final LoaderStore loaders = (LoaderStore) manager.second;
        loaders.entries.keys = new int[] {4};
        loaders.entries.values = new Object[] {entry};
        // size is set as well, since entries beyond size are not counted.
        loaders.entries.size = 1;
        manager.dumpLoaders("", new PrintWriter(out, true));
        final String dump = out.toString();
        // Each loader is listed under the Loaders heading by its id.
        assertTrue(dump, dump.startsWith("Loaders:\n  #4: "));
        assertTrue(dump, dump.contains("      mAbandoned=true mReset=false\n"));
        // The test expects no mContentChanged line for this loader.
        assertFalse(dump, dump.contains("mContentChanged"));
        // The data and started lines are expected in this order and at this indentation.
        assertTrue(dump, dump.contains("    mData=null\n    mStarted=true\n"));
    }

    // Fragment lifecycle

    @Test
    @SuppressWarnings("unchecked")
    public void dispatchReachesTheParentRegistry() {
        // Two registries, with the child linked to the parent through a fragment node.
        final FragmentRegistry parent = new FragmentRegistry();
        final FragmentRegistry child = new FragmentRegistry();
        child.parent = new FragmentNode(parent);
        final FragmentNode fragment = new FragmentNode(child);
        // A resume dispatch succeeds while the parent dispatcher's list is empty.
        child.lifecycleDispatcher.dispatchResumed(fragment, false);
        ((List<Object>) parent.lifecycleDispatcher.second).add(new Object());
        // Once the parent's list holds an entry, the same dispatch throws IllegalStateException,
        // which shows that the parent is consulted.
        assertThrows(IllegalStateException.class, () -> child.lifecycleDispatcher.dispatchResumed(fragment, false));
    }

    @Test
    public void createdAndDestroyedNeedAHost() {
        final FragmentRegistry registry = new FragmentRegistry();
        final FragmentNode fragment = new FragmentNode(registry);
        // Without a host, both the created and the destroyed dispatch throw NullPointerException.
        assertThrows(NullPointerException.class, () -> registry.lifecycleDispatcher.dispatchCreated(fragment, false));
        assertThrows(NullPointerException.class, () -> registry.lifecycleDispatcher.dispatchDestroyed(fragment, false));
        // Once a host activity is set, both dispatches complete.
        registry.host = new FragmentHost(new SignInHubActivity());
        registry.lifecycleDispatcher.dispatchCreated(fragment, false);
        registry.lifecycleDispatcher.dispatchDestroyed(fragment, false);
    }

    // Font results

    @Test
    public void fontResultsArriveThroughTheExecutor() {
        final FontRequestListener listener = new FontRequestListener();
        // The test expects the requester to install, on the listener, a ResultSink of kind 19
        // owned by the requester.
        final Holder requester = new Holder(new SourceProvider(), listener);
        assertEquals(19, listener.listener.kind);
        assertSame(requester, listener.listener.owner);

        final List<Runnable> queued = new ArrayList<>();
        // The executor only queues each runnable, so nothing reaches the sink until the test runs
        // it.
        final Holder results = new Holder(listener, 0, (threading.CallbackExecutor) queued::add);
        results.onTypefaceRetrieved(new FontResult(Typeface.DEFAULT, 0));
        // Nothing has been delivered yet, because the queued runnable has not run.
        assertNull(listener.listener.value);
        queued.get(0).run();
        assertSame(Typeface.DEFAULT, listener.listener.value);

        // A non-zero status becomes a failure whose message contains the reason.
        results.onTypefaceRetrieved(new FontResult(null, 3));
        queued.get(1).run();
        assertTrue(listener.listener.failure.getMessage().contains("3"));
    }

    // Animations and plain holders

    @Test
    public void plainHoldersKeepWhatTheyAreGiven() {
        // Wrapping a value animator yields an AnimatorSet whose only child is that animator.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        final Holder animated = new Holder(animator);
        assertEquals(List.of(animator), ((AnimatorSet) animated.second).getChildAnimations());
        final AlphaAnimation animation = new AlphaAnimation(0, 1);
        // A view animation is kept as it is, in first.
        assertSame(animation, new Holder(animation).first);

        // A package name, a service callback and a failure handler give kind 7, with the package
        // name in second.
        final Holder service = new Holder("pkg", new binding.ServiceCallback() { }, new apierrors.FailureHandler() { });
        assertEquals(7, service.kind);
        assertEquals("pkg", service.second);
        final ListenerSlot slot = slot(new Object());
        // A registration method, a slot and an int give kind 10, with the slot in first.
        final Holder registration = new Holder(new RegistrationMethod() { }, slot, 3);
        assertEquals(10, registration.kind);
        assertSame(slot, registration.first);
        // Built with 13, the holder has a SparseIntArray in first and the shared availability
        // checker in second.
        final Holder checker = new Holder(13);
        assertTrue(checker.first instanceof SparseIntArray);
        assertSame(AvailabilityChecker.instance, checker.second);
    }
}
