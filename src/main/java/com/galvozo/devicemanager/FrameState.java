/*
 * Pairs a sequence byte, starting at 0, with a pending FrameBuffer.
 */
package com.galvozo.devicemanager;

import buffers.FrameBuffer;

public final class FrameState {
    public byte seq = 0;
    public final FrameBuffer pending = new FrameBuffer(15, (Object) null);
}
