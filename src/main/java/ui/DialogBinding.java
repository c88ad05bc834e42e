package ui;

import androidx.appcompat.widget.u_2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.message.Message;
import audio.EqController;
import consumer.ValueConsumer;

/**
 * The sending side of an upgrade: controller (also read as widget) holds the running flag
 * (r()) and the debug-log flag (f); sizeHolder the chunk length; dispatch frames a message as
 * opcode, 16-bit length (big-endian) and data, and hands it to the sender (kept in outbox until
 * one is set); clear drops what was not sent.
 */
public final class DialogBinding {
    public final u_2 controller;
    public final u_2 widget;
    public final EqController sizeHolder;
    public final ConcurrentLinkedQueue<byte[]> outbox = new ConcurrentLinkedQueue<>();
    public ValueConsumer sender;

    public DialogBinding(int chunkLength) {
        this.controller = new u_2(new AtomicBoolean(false), null, new AtomicBoolean(false));
        this.widget = controller;
        this.sizeHolder = new EqController(chunkLength);
    }

    public void dispatch(Message message, byte[] data) {
        int length = data == null ? 0 : data.length;
        byte[] frame = new byte[3 + length];
        frame[0] = (byte) message.opcode;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        if (length > 0) {
            System.arraycopy(data, 0, frame, 3, length);
        }
        ValueConsumer out = sender;
        if (out != null) {
            out.accept(frame);
        } else {
            outbox.add(frame);
        }
    }

    public void clear() {
        outbox.clear();
    }
}
