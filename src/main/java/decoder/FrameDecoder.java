package decoder;

import java.util.ArrayDeque;

/**
 * Decoder whose loop runs on its own thread (host.TaskThread, type 3): decode() takes the next
 * queued input frame, decodes it and queues the result, and answers false once released.
 */
public abstract class FrameDecoder {

    private final Object lock = new Object();
    private final ArrayDeque<byte[]> input = new ArrayDeque<>();
    private final ArrayDeque<byte[]> output = new ArrayDeque<>();
    private boolean released;

    /** Turns one input frame into its decoded form. */
    protected abstract byte[] decodeFrame(byte[] frame);

    public final void queueInput(byte[] frame) {
        synchronized (lock) {
            input.addLast(frame);
            lock.notifyAll();
        }
    }

    /** The oldest decoded frame, or null if none is ready. */
    public final byte[] dequeueOutput() {
        synchronized (lock) {
            return output.pollFirst();
        }
    }

    public final void release() {
        synchronized (lock) {
            released = true;
            lock.notifyAll();
        }
    }

    /** Waits for one input frame and decodes it; false once the decoder is released. */
    public final boolean decode() throws InterruptedException {
        byte[] frame;
        synchronized (lock) {
            while (!released && input.isEmpty()) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            frame = input.pollFirst();
        }
        byte[] decoded = decodeFrame(frame);
        synchronized (lock) {
            if (released) {
                return false;
            }
            output.addLast(decoded);
        }
        return true;
    }
}
