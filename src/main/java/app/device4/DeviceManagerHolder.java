package app.device4;

public abstract class DeviceManagerHolder {
    /**
     * One instance for the whole process, created when this class first loads.
     */
    public static final DeviceManager deviceManager = new DeviceManager();
    // Other names the callers use for the same instance.
    public static final DeviceManager manager = deviceManager;
    public static final DeviceManager INSTANCE = deviceManager;
}
