// Stand-in for the lifecycle library's LiveData: NOT_SET is the sentinel for data not yet set.
package androidx.lifecycle;

public final class LiveData {
    public static final Object NOT_SET = new Object();
}
