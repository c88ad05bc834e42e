/*
 * Runs as a writer loop: callers queue byte arrays with send, and the loop writes and flushes them
 * one at a time in queue order. A failed write is recorded so that later send calls throw instead
 * of queuing into a dead stream. Clearing running or interrupting the thread ends the loop.
 */
package transfer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Writes the queued data to the channel's output, in order, until stopped (running cleared).
 */
public final class WriteTask implements Runnable {
    public final OutputStream output;
    public final LinkedBlockingQueue<byte[]> pending = new LinkedBlockingQueue<>();
    public volatile boolean running = true;
    private volatile IOException failure;

    public WriteTask(OutputStream output) {
        this.output = output;
    }

    public void send(byte[] data) {
        IOException error = failure;
        if (error != null) {
            throw new IllegalStateException("Channel output failed", error);
        }
        pending.add(data);
    }

    @Override
    public void run() {
        try {
            while (running) {
                // Polling with a 100 ms timeout instead of take lets the loop notice that running
                // was cleared within about that time, even when nothing is queued.
                byte[] data = pending.poll(100, TimeUnit.MILLISECONDS);
                if (data != null) {
                    output.write(data);
                    output.flush();
                }
            }
        } catch (IOException e) {
            failure = e;
            running = false;
            pending.clear();
            System.err.println("Write to channel output failed: " + e);
        } catch (InterruptedException e) {
            running = false;
        }
    }
}
