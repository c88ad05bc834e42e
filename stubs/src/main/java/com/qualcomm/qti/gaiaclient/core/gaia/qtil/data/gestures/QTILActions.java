// Stand-in for Qualcomm's GAIA client library (com.qualcomm.qti.gaiaclient, not served by any registry): the actions a
// gesture can trigger, each a bit of the action mask (byte offset, bit offset).
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures;

import gestures.GestureAction;

public enum QTILActions implements GestureAction {
    PLAY_PAUSE_TOGGLE(0, 0), STOP(0, 1), NEXT_TRACK(0, 2), PREVIOUS_TRACK(0, 3), VOLUME_UP(0, 4),
    VOLUME_DOWN(0, 5), ACCEPT_CALL(0, 6), REJECT_CALL(0, 7), HANG_UP_CALL(1, 0), ANC_TOGGLE(1, 1),
    VOICE_ASSISTANT(1, 2);

    private final int byteOffset;
    private final int bitOffset;

    QTILActions(int byteOffset, int bitOffset) {
        this.byteOffset = byteOffset;
        this.bitOffset = bitOffset;
    }

    @Override
    public int getByteOffset() { return byteOffset; }

    @Override
    public int getBitOffset() { return bitOffset; }

    public static int getMaximumByteOffset() {
        int max = 0;
        for (QTILActions a : values()) max = Math.max(max, a.byteOffset);
        return max;
    }

    public static int getMaximumBitOffset() {
        int max = 0;
        for (QTILActions a : values()) max = Math.max(max, a.bitOffset);
        return max;
    }
}
