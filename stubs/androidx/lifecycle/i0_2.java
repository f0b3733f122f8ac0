// Stand-in for the lifecycle library's extras keys: b is the key of the model's key.
package androidx.lifecycle;

public final class i0_2 {
    public static final Object b = new Object();
}
