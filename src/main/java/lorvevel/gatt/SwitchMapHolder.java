/*
 * Maps each GattTaskType ordinal to a case number from 1 to 11, so a switch over task types can
 * use fixed integer cases. Each entry is set in its own try block, so a constant absent from the
 * enum at run time is simply left at 0 instead of failing class initialization.
 */
package lorvevel.gatt;

public abstract class SwitchMapHolder {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; unmapped ordinals
     * read 0, which no case uses. Case numbers follow the order of assignment below, not the
     * ordinals: CONNECT is 1 and READ_REMOTE_RSSI is 11.
     */
    public static final int[] $SwitchMap$gatt$GattTaskType = new int[GattTaskType.values().length];

    static {
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.CONNECT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.INITIALIZE_TXRX.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.DISCONNECT.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.DISCOVER_SERVICES.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.SET_MTU.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.SET_CONNECTION_PRIORITY.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.SET_NOTIFICATION.ordinal()] = 7;
        } catch (NoSuchFieldError unused7) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.WRITE_CHARACTERISTIC.ordinal()] = 8;
        } catch (NoSuchFieldError unused8) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.READ_CHARACTERISTIC.ordinal()] = 9;
        } catch (NoSuchFieldError unused9) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.WRITE_DESCRIPTOR.ordinal()] = 10;
        } catch (NoSuchFieldError unused10) {
        }
        try {
            $SwitchMap$gatt$GattTaskType[GattTaskType.READ_REMOTE_RSSI.ordinal()] = 11;
        } catch (NoSuchFieldError unused11) {
        }
    }
}
