/*
 * Accumulates the payloads of a multi-frame packet. A null totalFrames means no packet is in
 * progress; while it is set, cmd, cmdType and frameSeq describe the packet being built and the
 * next index expected.
 */
package com.galvozo.devicemanager;

import android.os.Handler;

import java.io.ByteArrayOutputStream;

public final class PacketReassembler {
    public final Handler handler;
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public Integer totalFrames = null;
    public int frameSeq;
    public byte cmd;
    public byte cmdType;
    public PacketReassembler(Handler handler) {
        this.handler = handler;
    }
    /**
     * Returns to the idle state and empties the buffer; it must run after every completed or
     * aborted packet.
     */
    public final void reset() {
        buffer.reset();
        totalFrames = null;
        cmd = 0;
        cmdType = 0;
        frameSeq = 0;
    }
}
