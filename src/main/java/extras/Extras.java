/*
 * Base class for extras: a public map from keys to values that keeps insertion order.
 */
package extras;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Extras {
    public final Map<Object, Object> values = new LinkedHashMap<>();
}
