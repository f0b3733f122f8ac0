package loaders;

import androidx.lifecycle.ViewModel;

import collections.IntKeyedArray;

/**
 * ViewModel that keeps the loader entries, keyed by int loader id.
 */
public final class LoaderStore extends ViewModel {
    public final IntKeyedArray entries = new IntKeyedArray();
}
