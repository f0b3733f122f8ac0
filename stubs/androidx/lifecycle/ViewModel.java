// Stand-in for the lifecycle library's ViewModel, under the short names the code calls.
package androidx.lifecycle;

public abstract class ViewModel {
    public boolean cleared;

    /** Clears the model. */
    public void a() {
        cleared = true;
    }
}
