/*
 * Holds the state for frame parsing: the handler that results and errors go to, the 4-bit sequence
 * expected next, and a reassembler reporting to that same handler. The constructor starts a
 * HandlerThread whose looper backs frameHandler.
 */
package com.galvozo.devicemanager;

import android.os.Handler;
import android.os.HandlerThread;

public final class FrameParser {

    public final Handler handler;
    public final Handler frameHandler;
    public final PacketReassembler reassembler;
    public byte seq = 0;

    public FrameParser(Handler handler) {
        this.reassembler = new PacketReassembler(handler);
        this.handler = handler;
        final var thread = new HandlerThread("THREAD_NAME_HANDLE_FRAME");
        thread.start();
        frameHandler = new Handler(thread.getLooper());
    }
}
