// Stand-in for Qualcomm's GAIA client library (com.qualcomm.qti.gaiaclient, not served by any registry): the gestures
// the earbuds can be configured for, each a bit of the gesture mask (byte offset, bit offset).
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures;

import gestures.GestureAction;

public enum QTILGestures implements GestureAction {
    TAP(0, 0), SWIPE_UP(0, 1), SWIPE_DOWN(0, 2), TAP_AND_SWIPE_UP(0, 3), TAP_AND_SWIPE_DOWN(0, 4),
    DOUBLE_TAP(0, 5), LONG_PRESS(0, 6), TRIPLE_TAP(0, 7), PRESS_AND_HOLD(1, 0);

    private final int byteOffset;
    private final int bitOffset;

    QTILGestures(int byteOffset, int bitOffset) {
        this.byteOffset = byteOffset;
        this.bitOffset = bitOffset;
    }

    @Override
    public int getByteOffset() { return byteOffset; }

    @Override
    public int getBitOffset() { return bitOffset; }

    public static int getMaximumByteOffset() {
        int max = 0;
        for (QTILGestures g : values()) max = Math.max(max, g.byteOffset);
        return max;
    }

    public static int getMaximumBitOffset() {
        int max = 0;
        for (QTILGestures g : values()) max = Math.max(max, g.bitOffset);
        return max;
    }
}
