package loaders;

import androidx.lifecycle.s_2;

import observers.DeliveryObserver;
import work.DataLoader;

public final class LoaderEntry {
    public DataLoader loader;
    public DeliveryObserver observer;
    public Object data = s_2.k;
    public int activeCount;
}
