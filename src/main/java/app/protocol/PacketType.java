/*
 * Header types carried in two bits, each with its numeric value. valueOf(int) searches the cached
 * values and falls back to ERROR with a warning when no value matches; for example, 5 gives ERROR.
 */
package app.protocol;

import android.util.Log;

public enum PacketType {
    COMMAND(0),
    NOTIFICATION(1),
    RESPONSE(2),
    ERROR(3);

    private static final String TAG = "V3PacketType";

    private final int mValue;

    /**
     * Cached once, because values() returns a new array copy on every call.
     */
    private static final PacketType[] VALUES = values();

    public static PacketType valueOf(int value) {
        for(PacketType type : VALUES) {
            if(type.mValue == value)
                return type;
        }

        Log.w(TAG, "[valueOf] not type matches the given value: " + value);

        return ERROR;
    }

    PacketType(final int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
