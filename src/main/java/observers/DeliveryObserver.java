package observers;

/**
 * Observer with one public flag, deliveredData, which whoever delivers to it sets.
 */
public class DeliveryObserver {
    public boolean deliveredData;
}
