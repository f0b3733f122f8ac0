package locationservice;

import java.util.HashMap;
import java.util.Map;

import common.FeatureInfo;

/** A connected location client; transports maps each listener key to its callback transport. */
public final class LocationClientImpl {
    private final LocationService service;
    /**
     * May be null; registration then sends transaction 59, as with no callback feature.
     */
    private final FeatureInfo[] features;
    /**
     * A repeated equal key reuses its entry.
     */
    public final Map<Object, CallbackTransport> transports = new HashMap<>();

    public LocationClientImpl(final LocationService service, final FeatureInfo[] features) {
        this.service = service;
        this.features = features;
    }

    public FeatureInfo[] availableFeatures() {
        return features;
    }

    public LocationService service() {
        return service;
    }
}
