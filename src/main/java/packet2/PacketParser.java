package packet2;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts outgoing data into the pieces the link writes. The pieces wait in queue until the host
 * takes them. Mode 0 (bypass) and 1 (H4) queue each piece as it is; mode 2 (NMEA) queues only
 * whole lines, keeping a partial line until its end arrives.
 */
public final class PacketParser {
    public final int mode;
    public final List<byte[]> queue = new ArrayList<>();
    public LorvevelLogger logger = LorvevelLogger.getInstance();
    public final StringBuilder pendingLine = new StringBuilder();

    /** An H4 parser. */
    public PacketParser() {
        this(1);
    }

    public PacketParser(int mode) {
        this.mode = mode;
    }

    /** Takes received bytes (as addPacket); true when a packet is waiting in queue. */
    public final boolean feed(byte[] data) {
        addPacket(data);
        synchronized (queue) {
            return !queue.isEmpty();
        }
    }

    /** Drops the packet at the head of queue once it was handed on. */
    public final void advance() {
        synchronized (queue) {
            if (!queue.isEmpty()) {
                queue.remove(0);
            }
        }
    }

    public final void addPacket(byte[] packet) {
        if (packet == null || packet.length == 0) {
            return;
        }
        synchronized (queue) {
            if (mode != 2) {
                queue.add(packet);
                return;
            }
            for (byte b : packet) {
                pendingLine.append((char) (b & 0xff));
                if (b == '\n') {
                    String line = pendingLine.toString();
                    pendingLine.setLength(0);
                    byte[] out = new byte[line.length()];
                    for (int i = 0; i < out.length; i++) {
                        out[i] = (byte) line.charAt(i);
                    }
                    queue.add(out);
                }
            }
        }
    }
}
