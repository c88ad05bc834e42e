package app.gesture;

import java.util.ArrayList;
import java.util.List;

/**
 * One key-action struct of the earbud's key map, and the app-wide gesture lists.
 * On the wire a struct is 8 bytes, written as 16 hex characters: key type (1 byte), key action (1 byte:
 * the action code of a key-action struct, 0 in a key-map one), the action code of a key-map struct as a
 * little-endian short, then 4 reserved zero bytes.
 * Key types: 0 button, 1 pinch, 2 quick action, 3 swipe, 4 rotation; 5 opens a group of
 * combined entries, 6 ends a sequence; 7 quick action down, 8 quick action send, 9 rotation down.
 */
public class GestureState {

    public static final byte HID_TYPE_BUTTON = 0;
    public static final byte HID_TYPE_PINCH = 1;
    public static final byte HID_TYPE_QA = 2;
    public static final byte HID_TYPE_SWIPE = 3;
    public static final byte HID_TYPE_ROTATION = 4;
    public static final byte HID_TYPE_GROUP = 5;
    public static final byte HID_TYPE_TERMINATOR = 6;
    /** Quick-action key pressed down, quick-action key sent, rotation pressed down */
    public static final byte HID_TYPE_QA_DOWN = 7;
    public static final byte HID_TYPE_QA_SEND = 8;
    public static final byte HID_TYPE_ROTATION_DOWN = 9;

    // The same key types as the key-map stages name them (keys 1-2, 3-4, 5-6, 7-8, 9-10).
    public static final byte KEYS_1_2 = HID_TYPE_BUTTON;
    public static final byte KEYS_3_4 = HID_TYPE_PINCH;
    public static final byte KEYS_5_6 = HID_TYPE_QA;
    public static final byte KEYS_5_6_LEAD = HID_TYPE_QA_DOWN;
    public static final byte KEYS_5_6_ALT_LEAD = HID_TYPE_QA_SEND;
    public static final byte KEYS_5_6_TAIL = HID_TYPE_TERMINATOR;
    public static final byte KEYS_7_8 = HID_TYPE_SWIPE;
    public static final byte KEYS_9_10 = HID_TYPE_ROTATION;
    public static final byte KEYS_9_10_PAIR = HID_TYPE_ROTATION_DOWN;
    public static final byte WRAP_LEAD = HID_TYPE_GROUP;
    public static final byte SLOT_1 = HID_TYPE_PINCH;
    public static final byte SLOT_2 = HID_TYPE_QA;
    public static final byte SLOT_3 = HID_TYPE_SWIPE;
    public static final byte key1 = HID_TYPE_BUTTON;
    public static final byte key2 = HID_TYPE_PINCH;
    public static final byte key3 = HID_TYPE_QA;
    public static final byte key4 = HID_TYPE_SWIPE;
    public static final byte key5 = HID_TYPE_ROTATION;
    public static final byte key6 = HID_TYPE_QA_SEND;
    public static final byte key7 = HID_TYPE_QA_DOWN;
    public static final byte key8 = HID_TYPE_ROTATION_DOWN;
    public static final byte key9 = HID_TYPE_TERMINATOR;

    /** Gesture bindings (GestureEntry) read from the earbud and to be written back */
    public static final List entries = new ArrayList();
    public static final List keyMap = entries;
    public static final List gestures = entries;
    public static final List gestureInfoList = entries;
    /** The settings screen's working lists of GestureEntry */
    public static List gestureList = new ArrayList();
    public static List newGestureList = new ArrayList();

    public byte key;
    public byte keyId;
    public int action;
    /** The action code */
    public short flag;
    /** The action code as its two wire bytes read high-first */
    public int value;

    public GestureState() {
        this((byte) 0, (short) 0);
    }

    public GestureState(byte key, short flag) {
        this.key = key;
        this.keyId = key;
        this.action = 0;
        this.flag = flag;
        this.value = encodeAction(flag);
    }

    /** Parses one 16-hex-character struct */
    public GestureState(String struct) {
        this.key = (byte) Integer.parseInt(struct.substring(0, 2), 16);
        this.keyId = this.key;
        this.action = Integer.parseInt(struct.substring(2, 4), 16);
        int lo = Integer.parseInt(struct.substring(4, 6), 16);
        int hi = Integer.parseInt(struct.substring(6, 8), 16);
        this.flag = (short) ((hi << 8) | lo);
        this.value = (lo << 8) | hi;
    }

    /** The action code's two little-endian wire bytes read as one high-first number */
    public static int encodeAction(short code) {
        return ((code & 0xFF) << 8) | ((code >> 8) & 0xFF);
    }

    /** The struct as 16 hex characters */
    public String toHex() {
        return String.format("%02X%02X%02X%02X00000000", key & 0xFF, action & 0xFF, flag & 0xFF, (flag >> 8) & 0xFF);
    }

    @Override
    public String toString() {
        return toHex();
    }
}
