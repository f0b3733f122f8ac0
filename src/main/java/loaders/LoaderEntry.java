package loaders;

import androidx.lifecycle.LiveData;

import observers.DeliveryObserver;
import work.DataLoader;

/**
 * Record for one loader: its loader, observer, latest data and active count; data starts as
 * LiveData's NOT_SET marker.
 */
public final class LoaderEntry {
    public DataLoader loader;
    public DeliveryObserver observer;
    public Object data = LiveData.NOT_SET;
    public int activeCount;
}
