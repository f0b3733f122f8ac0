/*
 * Mutable loader state: the listener, the running and cancelling tasks, and lifecycle flags.
 */
package work;

public class DataLoader {
    public Object listener;
    public Object task;
    public Object cancellingTask;
    public boolean started;
    public boolean contentChanged;
    public boolean abandoned;
    public boolean reset;
}
