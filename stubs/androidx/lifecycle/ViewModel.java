// Stand-in for the lifecycle library's ViewModel.
package androidx.lifecycle;

public abstract class ViewModel {
    public boolean cleared;

    /** Clears the model. */
    public void clear() {
        cleared = true;
    }
}
