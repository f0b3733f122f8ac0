package fragments;

import app.shared.Holder;

/** The fragments of one host; parent is the fragment that owns this registry, if any. */
public final class FragmentRegistry {
    public FragmentNode parent;
    public FragmentHost host;
    /**
     * Built with this registry so dispatch can reach its host and parent.
     */
    public final Holder lifecycleDispatcher = new Holder(this);
}
