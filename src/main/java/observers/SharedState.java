package observers;

/**
 * Marker interface with no methods.
 */
public interface SharedState {
}
