package collections;

/** Values under int keys; the first size slots of keys and values are in use. */
public final class IntKeyedArray {
    /**
     * Slot i of keys and slot i of values form one entry.
     */
    public int[] keys = new int[0];
    public Object[] values = new Object[0];
    public int size;
}
