// Stand-in for the lifecycle library's owner of a ViewModelStore.
package androidx.lifecycle;

public interface k_2 {
}
