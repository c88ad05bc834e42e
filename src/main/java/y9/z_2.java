package y9;

import android.content.Context;

import java.util.ArrayList;

import x.DirectExecutor;

/**
 * Small checks and lookups: x(value, name) insists on a value, G() the executor that runs at once,
 * K(context) the address of the earbud connected now.
 */
public final class z_2 {

    private z_2() {
    }

    /** The value; a null one throws NullPointerException naming it. */
    public static <T> T x(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }

    public static DirectExecutor G() {
        return DirectExecutor.INSTANCE;
    }

    /** The address of the first Bluetooth device connected now, or "" when none is. */
    public static String K(Context context) {
        if (context == null) {
            return "";
        }
        ArrayList<com.selviro.ai.data.DeviceInfo> connected = app.device5.DeviceManager.getConnectedDevices();
        return connected.isEmpty() ? "" : connected.get(0).getMac();
    }
}
