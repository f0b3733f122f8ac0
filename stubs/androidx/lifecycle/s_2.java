// Stand-in for the lifecycle library's live data: k is the sentinel for data not yet set.
package androidx.lifecycle;

public final class s_2 {
    public static final Object k = new Object();
}
