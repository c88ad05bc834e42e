// Stand-in for Qualcomm's GAIA client library (com.qualcomm.qti.gaiaclient, not served by any registry): a action the
// earbuds report that this version of the library does not name, kept by its place in the mask.
package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.gestures;

import gestures.GestureAction;

public class ActionDefault implements GestureAction {
    private final int byteOffset;
    private final int bitOffset;

    public ActionDefault(int byteOffset, int bitOffset) {
        this.byteOffset = byteOffset;
        this.bitOffset = bitOffset;
    }

    @Override
    public int getByteOffset() { return byteOffset; }

    @Override
    public int getBitOffset() { return bitOffset; }

    @Override
    public String toString() {
        return "ActionDefault{byte=" + byteOffset + ", bit=" + bitOffset + "}";
    }
}
