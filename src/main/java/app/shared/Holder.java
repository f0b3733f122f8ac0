/*
 * Holder is a two-slot container whose slots hold different objects depending on which constructor
 * built it, and `kind` records that choice for `toString`. It reads a string from a per-name
 * preferences file with a fallback file. It also registers location updates over a binder, and
 * turns credential results or failures into sign-in outcomes sent to a reply handler. Other
 * methods run storage requests with one retry and forward fragment lifecycle events to a parent
 * dispatcher. It can also force failure on pending results and task sources kept in weak maps,
 * dump loader state, and hand font results to an executor. Each method casts `first` and `second`
 * to the types its matching constructor stored, so a method called on a Holder built for another
 * role fails with a `ClassCastException`.
 */
package app.shared;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseIntArray;
import android.view.animation.Animation;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import apicalls.ListenerKeyInfo;
import apicalls.ListenerSlot;
import apicalls.RegistrationMethod;
import apicalls.RemoteInvocation;

import apierrors.FailureHandler;
import apierrors.StatusException;

import binder.BinderProxy;

import binding.ServiceCallback;

import collections.IntKeyedArray;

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

import credentials.CredentialCallback;
import credentials.CredentialResponse;
import credentials.CustomCredentialData;

import dispatch.TypefaceDelivery;

import extras.EmptyExtras;
import extras.Extras;
import extras.MutableExtras;

import fontload.FailureNotice;
import fontload.FontResult;

import fontrequests.FontRequestListener;

import fragments.FragmentNode;
import fragments.FragmentRegistry;

import idtoken.IdTokenData;

import listeners.HolderReference;

import loaders.LoaderEntry;
import loaders.LoaderStore;

import locationservice.CallbackTransport;
import locationservice.LocationClientImpl;
import locationservice.LocationReceiver;
import locationservice.Parcels;
import locationservice.RequestOptions;
import locationservice.StatusCallback;
import locationservice.TransportCallback;
import locationservice.UpdateRegistration;

import observers.DeliveryObserver;
import observers.SharedState;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import results.Outcome;

import securestorage.ResultListener;
import securestorage.StorageHandler;

import signin.ErrorCode;
import signin.ReplyHandler;
import signin.SignInDelegate;
import signin.SignInError;
import signin.SignInSuccess;
import signin.UserProfile;

import support.Checks;
import support.StorageRequest;

import tasks.CompletionListener;
import tasks.PendingTask;
import tasks.TaskSource;

import threading.CallbackExecutor;

import work.DataLoader;
import work.ResultSink;

/**
 * The implemented callbacks share the same two slots, so each interface method only works on an
 * instance whose slots were filled with the types that method casts to.
 */
public final class Holder implements RemoteInvocation, CredentialCallback, CompletionListener, ResultListener {
    /**
     * Set once by the constructor; `toString` gives special text only for 5 and 12, and
     * `Holder(int)` uses 13 to pick its slot setup.
     */
    public final int kind;

    /**
     * Untyped and final; its meaning depends on the constructor, e.g. preferences, a fragment
     * registry, a weak map, a result sink or a task source.
     */
    public final Object first;
    public final Object second;

    public static SharedState sharedState;

    /**
     * Looks the key up in the per-name preferences file first and falls back to the shared one
     * only when that lookup gives null; if neither has the key the result is null. For example, a
     * key stored only in the shared file returns the shared value, while a key in both returns the
     * per-name value.
     */
    public String getStoredString(final String key) {
        final var primary = ((SharedPreferences) this.first);
        final String stored = primary.getString(key, null);
        if (stored != null) return stored;

        final var fallback = ((SharedPreferences) this.second);
        return fallback.getString(key, null);
    }

    /**
     * The animator is wrapped in a new `AnimatorSet` held in `second`, with `first` left null; the
     * `Animation` constructor also uses kind 1 but fills `first` instead, so the non-null slot
     * tells the two variants apart.
     */
    public Holder(final Animator animator) {
        kind = 1;

        first = null;
        second = new AnimatorSet();
        ((AnimatorSet) second).play(animator);
    }

    public Holder(final Context context, final String name) {
        kind = 15;

        // The per-name file is the base file name plus a colon and the given name; both files are
        // opened in private mode, and `getStoredString` reads them in this order.
        first = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, Context.MODE_PRIVATE);
        second = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
    }

    public Holder(final Animation animation) {
        kind = 1;

        first = animation;
        second = null;
    }

    /**
     * Used to build a description: `appendField` adds "name=value" strings to the list in `first`,
     * and `toString` (kind 12) prints them after the simple class name of `second`.
     */
    public Holder(final Object instance) {
        kind = 12;

        second = instance;
        first = new ArrayList<String>();
    }

    /**
     * Kind 7 keeps the package name in `second` and the service callback in `first`.
     */
    public Holder(final String packageName, final ServiceCallback callback, final FailureHandler failCallback) {
        kind = 7;

        second = packageName;
        first = callback;
    }

    /**
     * Kind 10 keeps the registration method in `second` and the listener slot in `first`.
     */
    public Holder(final RegistrationMethod method, final ListenerSlot slot, final int nmt) {
        kind = 10;

        this.second = method;
        this.first = slot;
    }

    /**
     * Looks up or creates the `LoaderStore` view model in the given store under the default
     * view-model key, and keeps the owner in `first` for `toString`.
     */
    public Holder(final LifecycleOwner owner, final ViewModelStore store) {
        kind = 5;
        this.first = owner;

        final var modelClass = LoaderStore.class;
        final EmptyExtras empty = EmptyExtras.instance;
        final var canonicalName = modelClass.getCanonicalName();

        // `getCanonicalName` returns null for local and anonymous classes, and in that case the
        // constructor goes no further.
        if (canonicalName == null) {
            Checks.failWith("Local and anonymous classes can not be ViewModels");
            throw null;
        }

        // The key is the default-key prefix followed by the canonical class name, e.g. the prefix
        // plus "loaders.LoaderStore", so repeated construction against the same store finds the
        // same model.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
        final LinkedHashMap<String, ViewModel> models = store.map;
        // An existing `LoaderStore` under the key is reused as is, so loader state survives a new
        // Holder built for the same owner's store.
        ViewModel model = models.get(key);
        // An entry of another type under the same key is replaced, and the replaced model is
        // cleared through clear() so it does not stay alive with stale state.
        if (!modelClass.isInstance(model)) {
            final Extras extras = new MutableExtras(empty);
            extras.values.put(ViewModelProvider.VIEW_MODEL_KEY, key);
            try {
                model = new LoaderStore();
            } catch (AbstractMethodError e) {
                model = new LoaderStore();
            }
            final ViewModel previous = models.put(key, model);
            if (previous != null) {
                previous.clear();
            }
        }
        // `dumpLoaders` reads this slot back as the `LoaderStore`.
        this.second = model;
    }

    /**
     * Kind 13 pairs the availability checker with an empty `SparseIntArray`. Every other kind gets
     * two synchronized weak-keyed maps that `failAllPending` treats as pending results (`first`)
     * and task sources (`second`). Weak keys let an entry drop out once nothing else refers to its
     * result or source.
     */
    public Holder(final int kind) {
        this.kind = kind;

        switch (kind) {
            case 13:
                this.second = AvailabilityChecker.instance;
                this.first = new SparseIntArray();
                break;

            default:
                this.first = Collections.synchronizedMap(new WeakHashMap<>());
                this.second = Collections.synchronizedMap(new WeakHashMap<>());
                break;
        }
    }

    /**
     * Kind 0 keeps the provider in `first` and the request listener in `second`. It also installs,
     * as that listener's listener, a `ResultSink` built with tag 19 and this Holder.
     */
    public Holder(final SourceProvider provider, final FontRequestListener requestListener) {
        kind = 0;

        this.first = provider;
        this.second = requestListener;

        requestListener.listener = new ResultSink(19, this);
    }

    /**
     * The registry's parent is consulted by every dispatch method. The copy-on-write list gives
     * each iteration a snapshot, so adding or removing an entry while an event is dispatched does
     * not throw `ConcurrentModificationException`.
     */
    public Holder(final FragmentRegistry registry) {
        kind = 2;
        this.first = registry;
        this.second = new CopyOnWriteArrayList<>();
    }

    /**
     * The caller picks both slot types and the kind, so they must match the casts of the method
     * that will later run on this instance.
     */
    public Holder(final Object firstValue, final int kind, final Object secondValue) {
        this.kind = kind;

        this.first = firstValue;
        this.second = secondValue;
    }

    /**
     * The argument order here is second, then first, the reverse of the three-argument
     * constructor.
     */
    public Holder(final Object secondValue, final Object firstValue, final int kind, final boolean flag) {
        this.kind = kind;

        this.second = secondValue;
        this.first = firstValue;
    }

    /**
     * Dispatches the resumed event to the parent chain first and only then looks at this
     * registry's own entries.
     */
    public void dispatchResumed(final FragmentNode fragment, final boolean recursive) {
        // Calling `getClass` throws `NullPointerException` for a null fragment before any dispatch
        // happens.
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        // The parent's dispatcher gets the same fragment with `recursive` set to true, so the
        // event climbs one manager level per call until a registry has no parent.
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchResumed(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order as `dispatchResumed`, for the stopped event.
     */
    public void dispatchStopped(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchStopped(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the paused event.
     */
    public void dispatchPaused(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchPaused(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the detached event.
     */
    public void dispatchDetached(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchDetached(fragment, true);

        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the low-memory event.
     */
    public void dispatchLowMemory(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchLowMemory(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the attached event.
     */
    public void dispatchAttached(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchAttached(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the activity-created event.
     */
    public void dispatchActivityCreated(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchActivityCreated(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the started event.
     */
    public void dispatchStarted(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchStarted(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * The saved-state bundle is passed to the parent's dispatcher unchanged, together with the
     * fragment.
     */
    public void dispatchCreateView(final FragmentNode fragment, final Bundle bundle, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchCreateView(fragment, bundle, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the view-created event.
     */
    public void dispatchViewCreated(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchViewCreated(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the destroyed event; the registry is read once and reused for
     * the parent lookup.
     */
    public void dispatchDestroyed(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentRegistry registry = (FragmentRegistry) this.first;
        final SignInHubActivity activity = registry.host.activity;
        final FragmentNode parent = registry.parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchDestroyed(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the save-state event.
     */
    public void dispatchSaveState(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentNode parent = ((FragmentRegistry) this.first).parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchSaveState(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    /**
     * Same parent-first order, for the created event.
     */
    public void dispatchCreated(final FragmentNode fragment, final boolean recursive) {
        fragment.getClass();
        final FragmentRegistry registry = (FragmentRegistry) this.first;
        final SignInHubActivity activity = registry.host.activity;
        final FragmentNode parent = registry.parent;
        if (parent != null) parent.manager().lifecycleDispatcher.dispatchCreated(fragment, true);
        final Iterator iter = ((CopyOnWriteArrayList) this.second).iterator();
        // only the first registered entry is inspected
        if (iter.hasNext()) {
            if (iter.next() == null) {
                if (recursive) throw null;
                throw null;
            }
            Checks.unreachable();
        }
    }

    @Override
    public void accept(final Object t, final Object v) {
        final TaskSource source = ((TaskSource) v);
        final LocationClientImpl client = ((LocationClientImpl) t);
        final HolderReference reference = (HolderReference) this.first;
        final LocationRequest request = (LocationRequest) this.second;

        final ListenerSlot slot = reference.currentHolder();
        final ListenerKeyInfo key = slot.key;
        // A slot whose key was cleared, as happens to a replaced slot below, makes this fail with
        // `NullPointerException` before anything is registered.
        Objects.requireNonNull(key);

        // the callback-based registration is used when the service offers it
        boolean supportsCallback = false;
        // A null feature list, a missing callback feature, or a version below 1 all leave
        // `supportsCallback` false and select the older registration path.
        final FeatureInfo[] features = client.availableFeatures();
        if (features != null) {
            FeatureInfo match = null;
            for (int i = 0; i < features.length; i++) {
                if ("location_updates_with_callback".equals(features[i].name)) {
                    match = features[i];
                    break;
                }
            }
            if (match != null && match.version() >= 1L) {
                supportsCallback = true;
            }
        }

        // Holding the transport map's lock across lookup, replacement and the binder call keeps
        // two registrations for the same key from interleaving.
        synchronized (client.transports) {
            CallbackTransport existing = client.transports.get(key);
            CallbackTransport transport;
            // On the older path an existing transport for the key is reused. Its holder reference
            // is pointed at the new slot, and the old slot's listener and key are cleared so it no
            // longer matches this registration.
            if (existing != null && !supportsCallback) {
                final HolderReference holderRef = existing.holderRef;
                synchronized (holderRef) {
                    final ListenerSlot current = (ListenerSlot) holderRef.holder;
                    if (current != slot) {
                        current.listener = null;
                        current.key = null;
                        holderRef.holder = slot;
                    }
                    transport = existing;
                    existing = null;
                }
            } else {
                // Otherwise a new transport around the reference replaces any transport already
                // mapped for the key.
                transport = new CallbackTransport(reference);
                client.transports.put(key, transport);
            }

            if (supportsCallback) {
                final BinderProxy service = client.service();
                // The tag joins the key type and the listener's identity hash in decimal. For
                // example, type "Callback" and hash 4660 give "Callback@4660".
                final int identityHashCode = System.identityHashCode(key.listener);
                final String tag = key.type + "@" + identityHashCode;
                final LocationReceiver receiver = new LocationReceiver(2, existing, transport, null, tag);
                final StatusCallback callback = new StatusCallback(null, source);
                // Parcel values are read back in the order written, so the receiver, the request
                // and the callback binder must stay in this order for transaction 88.
                final Parcel parcel = service.obtainData();
                Parcels.writeParcelable(parcel, receiver);
                Parcels.writeParcelable(parcel, request);
                parcel.writeStrongBinder(callback);
                service.transact(parcel, 88);
            } else {
                final BinderProxy service = client.service();
                // The older path wraps the request in request options and sends a single
                // registration parcelable in transaction 59, with a `TransportCallback` tying the
                // task source to the transport.
                final RequestOptions options = new RequestOptions(request, null, false, false, false, false, Long.MAX_VALUE);
                final TransportCallback callback = new TransportCallback(source, transport);
                final int identityHashCode = System.identityHashCode(key.listener);
                final String tag = key.type + "@" + identityHashCode;
                final UpdateRegistration registration = new UpdateRegistration(1, options, null, transport, null, callback, tag);
                final Parcel parcel = service.obtainData();
                Parcels.writeParcelable(parcel, registration);
                service.transact(parcel, 59);
            }
        }
    }

    @Override
    public void reportFailure(final Object e) {
        final Throwable throwable = ((CredentialFailure) e);
        // The instanceof tests run in order and the first match wins; any other failure subclass
        // becomes UNKNOWN.
        final ErrorCode err = throwable instanceof CanceledFailure ? ErrorCode.CANCELED
            : throwable instanceof InterruptedFailure ? ErrorCode.INTERRUPTED
            : throwable instanceof ProviderConfigurationFailure ? ErrorCode.PROVIDER_CONFIGURATION_ISSUE
            : throwable instanceof UnsupportedFailure ? ErrorCode.UNSUPPORTED
            : throwable instanceof NoCredentialFailure ? ErrorCode.NO_CREDENTIAL
            : ErrorCode.UNKNOWN;

        final var replyHandler = ((ReplyHandler) second);
        // The failure message is passed as is and may be null.
        replyHandler.send(new Outcome(new SignInError(err, throwable.getMessage(), null)));
    }

    @Override
    public void onResult(final Object response) {
        final var result = ((CredentialResponse) response);
        final var replyHandler = ((ReplyHandler) second);

        // The instanceof test comes first, so the type comparison only runs on custom credential
        // data.
        if (result.credential instanceof CustomCredentialData
                && result.credential.type.equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
            // The parser belongs to the sign-in delegate in `first`; `second` must be the reply
            // handler.
            final IdTokenData token = ((SignInDelegate) first).credentialParser.parse(result.credential);
            final Uri pictureUri = token.pictureUri;

            // A null given name becomes an empty string, and a null picture URI stays null. Every
            // other field is copied from the token unchanged.
            final SignInSuccess credential = new SignInSuccess(new UserProfile(
                token.idToken, token.displayName, token.familyName, token.givenName == null ? "" : token.givenName,
                token.phoneNumber, token.id,
                pictureUri == null ? null : pictureUri.toString()));

            replyHandler.send(new Outcome(credential)); return;
        }

        // The message uses the credential's string form, e.g. "Unexpected credential type: "
        // followed by whatever its `toString` returns.
        final var err = new SignInError(ErrorCode.UNEXPECTED_CREDENTIAL_TYPE, "Unexpected credential type: " + result.credential, null);
        replyHandler.send(new Outcome(err));
    }

    /**
     * Runs the storage request from `second` and reports to the sink in `first`, making at most
     * two attempts.
     */
    @Override public void executeTask(Object value) {
        final var request = ((StorageRequest) value);

        final var handler = ((StorageHandler) second);
        final var sink = ((ResultSink) first);

        try {
            // An exception thrown by `sink.success` itself is caught here too and treated like a
            // failed request.
            sink.success(StorageHandler.execute(handler, request));
        } catch (final Exception e) {
            // The retry decision gets the label "readAll" and the caught exception; when it says
            // no, the first exception goes to the sink.
            if (!StorageHandler.shouldRetry(handler, "readAll", null, e)) {
                sink.error(e); return;
            }

            // The retry runs once, and its failure is reported as is without asking about a
            // further retry.
            try {
                sink.success(StorageHandler.execute(handler, request));
            } catch (final Exception e2) {
                sink.error(e2);
            }
        }
    }

    @Override public void onFailure(final Exception e) {
        ((ResultSink) first).error(e);
    }

    /**
     * Fails every tracked pending result and task source whose flag is true, or all of them when
     * `force` is set. The given status is used for the results, and a `StatusException` built from
     * it is used for the sources.
     */
    public void failAllPending(boolean force, Status statusToSet) {
        final Map<Object, Boolean> results;
        // Each map is copied under its own lock and the copies are iterated outside it. Failure
        // callbacks can therefore change the maps without `ConcurrentModificationException` and
        // without the lock being held.
        synchronized ((Map) this.first) { results = new HashMap<>((Map<Object, Boolean>) this.first); }

        final Map<Object, Boolean> sources;
        synchronized ((Map) this.second) { sources = new HashMap<>((Map<Object, Boolean>) this.second); }

        // With force false and entries {a: true, b: false}, only a is failed; with force true,
        // both are.
        for (final Map.Entry<Object, Boolean> entry : results.entrySet()) {
            if (force || entry.getValue()) {
                ((BasePendingResult) entry.getKey()).forceFailureUnlessReady(statusToSet);
            }
        }

        // Sources are handled after all results, using the second copied map.
        for (final Map.Entry<Object, Boolean> entry : sources.entrySet()) {
            if (force || entry.getValue()) {
                ((TaskSource) entry.getKey()).setError(new StatusException(statusToSet));
            }
        }
    }

    @Override
    public void removeListener(final PendingTask task) {
        ((Map) ((Holder)this.second).second).remove((TaskSource) this.first);
    }

    @Override public String toString() {
        switch (kind) {
            // The second hex hash is taken from the owner's `Class` object, not from the owner,
            // giving text like "LoaderManager{1a2b in MainActivity{3c4d}}".
            case 5: return new StringBuilder(128).append("LoaderManager{")
                .append(Integer.toHexString(System.identityHashCode(this)))
                .append(" in ").append(((LifecycleOwner) this.first).getClass().getSimpleName()).append("{")
                .append(Integer.toHexString(System.identityHashCode(((LifecycleOwner) this.first).getClass())))
                .append("}}").toString();

            // Items are joined with ", " only between entries, so fields a=1 and b=2 give
            // "Name{a=1, b=2}" and no fields give "Name{}".
            case 12: {
                final var builder = new StringBuilder(100);
                builder.append(this.second.getClass().getSimpleName()).append('{');

                final var args = ((ArrayList<String>) this.first);
                final int size = args.size();

                for (int i = 0; i < size; i++) {
                    builder.append(args.get(i));
                    if (i < size - 1) builder.append(", ");
                }
                return builder.append('}').toString();
            }

            default:
                return super.toString();
        }
    }

    public void appendField(Object value, String name) {
        // A null value becomes the text "null". The builder is sized to the exact result length,
        // e.g. name "count" and value 3 give "count=3".
        final String text = String.valueOf(value);
        ((ArrayList<String>) this.first).add(new StringBuilder(name.length() + 1 + text.length())
            .append(name).append("=").append(text).toString());
    }

    /**
     * Writes each loader entry in the `LoaderStore` from `second`, indented under the prefix;
     * nothing at all is written when there are no entries.
     */
    public void dumpLoaders(final String prefix, final PrintWriter writer) {
        final var loaders = (LoaderStore) this.second;
        if (loaders.entries.size > 0) {
            writer.print(prefix);

            writer.println("Loaders:");
            // Entry details use the prefix plus four spaces, and loader internals below use two
            // more.
            String innerPrefix = prefix.concat("    ");

            for (int i = 0; i < loaders.entries.size; i++) {
                final IntKeyedArray entries = loaders.entries;
                LoaderEntry info = (LoaderEntry) entries.values[i];

                writer.print(prefix);
                writer.print("  #");
                writer.print(loaders.entries.keys[i]);
                writer.print(": ");
                writer.println(info.toString());

                writer.print(innerPrefix);
                writer.print("mId=");
                // The id and args are written as the constants 0 and null, not read from the
                // entry.
                writer.print(0);
                writer.print(" mArgs=");
                writer.println((Object) null);

                writer.print(innerPrefix);
                writer.print("mLoader=");
                writer.println(info.loader);

                DataLoader loader = info.loader;
                String innerInnerPrefix = innerPrefix.concat("  ");

                loader.getClass();
                writer.print(innerInnerPrefix); writer.print("mId="); writer.print(0); writer.print(" mListener="); writer.println(loader.listener);
                // Each optional state line is written only when one of its flags is set or its
                // task is present, so an idle loader prints only the id and listener line.
                if (loader.started || loader.contentChanged) { writer.print(innerInnerPrefix); writer.print("mStarted="); writer.print(loader.started); writer.print(" mContentChanged="); writer.print(loader.contentChanged); writer.print(" mProcessingChange="); writer.println(false); }
                if (loader.abandoned || loader.reset) { writer.print(innerInnerPrefix); writer.print("mAbandoned="); writer.print(loader.abandoned); writer.print(" mReset="); writer.println(loader.reset); }
                if (loader.task != null) { writer.print(innerInnerPrefix); writer.print("mTask="); writer.print(loader.task); writer.print(" waiting="); loader.task.getClass(); writer.println(false); }
                if (loader.cancellingTask != null) { writer.print(innerInnerPrefix); writer.print("mCancellingTask="); writer.print(loader.cancellingTask); writer.print(" waiting="); loader.cancellingTask.getClass(); writer.println(false); }

                // The callbacks line and the delivered-data line appear only when an observer is
                // attached.
                if (info.observer != null) {
                    writer.print(innerPrefix);
                    writer.print("mCallbacks=");
                    writer.println(info.observer);

                    DeliveryObserver callbacks = info.observer;
                    String prefixMore = innerPrefix.concat("  ");

                    callbacks.getClass();
                    writer.print(prefixMore); writer.print("mDeliveredData="); writer.println(callbacks.deliveredData);
                }

                writer.print(innerPrefix);
                writer.print("mData=");

                // The `LiveData` not-set marker is shown as "null", the same as having no data.
                Object data = info.data != LiveData.NOT_SET ? info.data : null;

                // Only the data's simple class name and the hex identity hash of its class are
                // written, never the data's own `toString`.
                StringBuilder dataText = new StringBuilder(64);
                if (data == null) {
                    dataText.append("null");
                } else {
                    Class<?> dataClass = data.getClass();

                    dataText.append(dataClass.getSimpleName());
                    dataText.append("{");
                    dataText.append(Integer.toHexString(System.identityHashCode(dataClass)));
                    dataText.append("}");
                }

                writer.println(dataText.toString());

                writer.print(innerPrefix);
                writer.print("mStarted=");
                // An entry counts as started when it has at least one active observer.
                writer.println(info.activeCount > 0);
            }
        }
    }

    /**
     * Hands the font result to the listener in `first` through the executor in `second`, so the
     * listener is reached on the executor's thread, not the caller's.
     */
    public final void onTypefaceRetrieved(FontResult result) {
        CallbackExecutor executor = ((CallbackExecutor) this.second);
        FontRequestListener listener = ((FontRequestListener) this.first);

        final int status = result.status;
        // Status 0 delivers the typeface; any other status is passed unchanged in a failure
        // notice.
        if (status == 0) {
            executor.execute(new TypefaceDelivery(listener, result.typeface, 2, false));
        } else {
            executor.execute(new FailureNotice(listener, status));
        }
    }
}
