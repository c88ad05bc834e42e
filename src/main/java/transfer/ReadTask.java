package transfer;

import java.io.IOException;
import java.io.InputStream;

import events.EventListener;

/**
 * Reads from the channel's input until stopped (running cleared) and hands each read to the
 * listener (type 1, the bytes read).
 */
public final class ReadTask implements Runnable {
    public final InputStream input;
    public final EventListener listener;
    public volatile boolean running = true;

    public ReadTask(InputStream input, EventListener listener) {
        this.input = input;
        this.listener = listener;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            while (running) {
                int n = input.read(buffer);
                if (n < 0) {
                    break;
                }
                byte[] data = new byte[n];
                System.arraycopy(buffer, 0, data, 0, n);
                listener.onEvent(1, data);
            }
        } catch (IOException e) {
            listener.onEvent(-1, e);
        }
        running = false;
    }
}
