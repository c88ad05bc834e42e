package u;

import android.bluetooth.BluetoothAdapter;

/**
 * Text checks: f0 blank text, a0 a valid Bluetooth address ("AA:BB:CC:DD:EE:FF", upper case).
 */
public final class TextChecks {

    private TextChecks() {
    }

    /** True for null or text of whitespace only. */
    public static boolean f0(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean a0(String mac) {
        return mac != null && BluetoothAdapter.checkBluetoothAddress(mac);
    }
}
