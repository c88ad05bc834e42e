package app.device4;

public abstract class DeviceManagerHolder {
    /**
     * One instance for the whole process, created when this class first loads.
     */
    public static final DeviceManager deviceManager = new DeviceManager();
}
