package fragments;

/**
 * A fragment represented only by the registry that manages it, which manager() returns.
 */
public final class FragmentNode {
    private final FragmentRegistry registry;

    public FragmentNode(final FragmentRegistry registry) {
        this.registry = registry;
    }

    public FragmentRegistry manager() {
        return registry;
    }
}
