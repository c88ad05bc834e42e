package app.device4;

public abstract class SchedulerHolder {
    /**
     * A single scheduler, created when the class loads and shared by all callers.
     */
    public static final TaskScheduler scheduler = new TaskScheduler();
}
