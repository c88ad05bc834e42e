package info;

/**
 * The earbud a FOTA run is for: its address and name.
 */
public final class DeviceEntry {
    public final String address;
    public final String name;

    public DeviceEntry(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
