/*
 * Holds one shared LocationManager2 instance, reachable under two field names.
 */
package app.device4;

public abstract class SchedulerHolder {
    public static final LocationManager2 scheduler = new LocationManager2();
    public static final LocationManager2 INSTANCE = scheduler;
}
