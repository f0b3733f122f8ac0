// Stand-in for the lifecycle library's LifecycleOwner, the owner that a loader manager serves.
package androidx.lifecycle;

/**
 * Lacks the library's getLifecycle().
 */
public interface LifecycleOwner {
}
