package device;

/**
 * One (type, id) pair from the earbud's list of reachable devices (reply to 0x0D00). The entry of
 * type 5 is the partner earbud; relayed commands are addressed to it by these two bytes.
 */
public final class DeviceEntry {

    public byte type;
    public byte value;

    public DeviceEntry() {
    }

    public DeviceEntry(byte type, byte value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toString() {
        return "DeviceEntry{type=" + type + ", id=" + value + "}";
    }
}
