// Stand-in for the lifecycle library's ViewModelProvider: VIEW_MODEL_KEY is the extras key of the
// model's key.
package androidx.lifecycle;

public final class ViewModelProvider {
    public static final Object VIEW_MODEL_KEY = new Object();
}
