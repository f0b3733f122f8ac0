/*
 * Names a feature and the version of it on offer; the version can be read only through version().
 */
package common;

public final class FeatureInfo {
    public final String name;
    private final long version;

    public FeatureInfo(final String name, final long version) {
        this.name = name;
        this.version = version;
    }

    public long version() {
        return version;
    }
}
