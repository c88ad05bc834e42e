// Stand-in for an earbud of the chip vendor (a device, not rebuilt): the agent bud of a pair that
// reads the app's RACE commands from the link (0x05, type, length, id, payload; little-endian) and
// answers each from the state it keeps (battery, the partner it reaches, firmware version and
// product, NV records such as the EQ's, game mode); the partner answers through the relay command.
// Any other command is accepted with its parameters echoed. Plugged into a link's two streams (on a
// phone: the RFCOMM socket's).
package com.lorvevel.bud;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceEarbud {

    public static final int TYPE_CMD = 0x5A;
    public static final int TYPE_RESPONSE = 0x5B;
    public static final int TYPE_NOTIFICATION = 0x5D;
    public static final long LATENCY_MILLIS = 20L;

    /** One bud of the pair: the agent (role 0) or the partner (role 1). */
    public static final class Bud {
        public volatile int battery;
        public volatile String firmware = "1.0.0";
        public volatile boolean gameMode;
        /** NV keys and their records. */
        public final Map<Integer, byte[]> nv = new HashMap<>();

        Bud(int battery) {
            this.battery = battery;
        }
    }

    public final Bud agent = new Bud(90);
    public final Bud partner = new Bud(80);
    /** The product the buds say they are. */
    public volatile String product = "AB1562";
    /** The ids of the commands received, in order (a relayed one as the inner id). */
    public final List<Integer> commands = new ArrayList<>();

    /** Serves the link on its own thread: commands come in on {@code in}, answers go out on {@code out}. */
    public Thread serve(InputStream in, OutputStream out) {
        Thread thread = new Thread(() -> {
            byte[] head = new byte[4];
            try {
                while (true) {
                    readFully(in, head, 0, 1);
                    if (head[0] != 0x05) {
                        continue;
                    }
                    readFully(in, head, 1, 3);
                    int length = (head[2] & 0xFF) | (head[3] & 0xFF) << 8;
                    byte[] packet = Arrays.copyOf(head, 4 + length);
                    readFully(in, packet, 4, length);
                    byte[] answer = receive(packet);
                    if (answer != null) {
                        // over the air an answer takes a moment
                        Thread.sleep(LATENCY_MILLIS);
                        out.write(answer);
                        out.flush();
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the link is closed
            }
        }, "RaceEarbud");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void readFully(InputStream in, byte[] into, int offset, int length) throws IOException {
        int n = 0;
        while (n < length) {
            int r = in.read(into, offset + n, length - n);
            if (r < 0) {
                throw new IOException("closed");
            }
            n += r;
        }
    }

    static int id(byte[] packet) {
        return (packet[4] & 0xFF) | (packet[5] & 0xFF) << 8;
    }

    /** The answer to one whole packet (null for one that gets none). */
    public synchronized byte[] receive(byte[] packet) {
        if ((packet[1] & 0xFF) != TYPE_CMD && (packet[1] & 0xFF) != 0x5C) {
            return null;
        }
        if (id(packet) == 0x0D01 && packet.length >= 12) {
            // relay: (type, destination), then the command for the partner
            byte[] inner = Arrays.copyOfRange(packet, 8, packet.length);
            byte[] reply = answer(partner, inner);
            byte[] wrapped = new byte[8 + reply.length];
            wrapped[6] = packet[6];
            wrapped[7] = packet[7];
            System.arraycopy(reply, 0, wrapped, 8, reply.length);
            return packet(TYPE_NOTIFICATION, 0x0D01, wrapped, 6);
        }
        return answer(agent, packet);
    }

    /** A bud's answer to a command: status 0 and what the command asked for. */
    private byte[] answer(Bud bud, byte[] cmd) {
        int id = id(cmd);
        commands.add(id);
        byte[] payload = Arrays.copyOfRange(cmd, 6, cmd.length);
        switch (id) {
            case 0x0CD6: {
                // battery of a role: (role, level); asked through the relay, the partner's own
                int role = payload.length > 0 ? payload[0] : 0;
                Bud of = bud == partner || role == 1 ? partner : agent;
                return packet(TYPE_NOTIFICATION, id, new byte[]{0, (byte) role, (byte) of.battery}, 0);
            }
            case 0x0A01: {
                // NV write: key (2 bytes), then the record
                if (payload.length >= 2) {
                    bud.nv.put((payload[0] & 0xFF) | (payload[1] & 0xFF) << 8, Arrays.copyOfRange(payload, 2, payload.length));
                }
                break;
            }
            case 0x1101:
                // the vendor's custom command: 0x96 game mode on, 0x97 off
                if (payload.length > 0 && (payload[0] == (byte) 0x96 || payload[0] == (byte) 0x97)) {
                    bud.gameMode = payload[0] == (byte) 0x96;
                }
                break;
            case 0x0A0B: {
                // the key actions in RAM, as hex text (16 characters a struct): those of the key-map
                // record written (NV key 0xF2E7), none apart from the factory ones before
                StringBuilder text = new StringBuilder();
                for (byte b : bud.nv.getOrDefault(0xF2E7, new byte[0])) {
                    text.append(String.format("%02X", b & 0xFF));
                }
                return packet(TYPE_NOTIFICATION, id, text.toString().getBytes(StandardCharsets.US_ASCII), 0);
            }
            case 0x0D00:
                // the destinations the agent reaches: (type, id) pairs, the partner being type 5
                return packet(TYPE_RESPONSE, id, new byte[]{0, 0, 5, 5}, 0);
            case 0x1C07:
            case 0x1C09: {
                // firmware version (0x1C07) or product (0x1C09): asked as (info type, role) it
                // comes as (type, role, length, text); asked for a role alone, as (role, length, text)
                byte[] version = (id == 0x1C07 ? bud.firmware : product).getBytes(StandardCharsets.US_ASCII);
                byte[] head = payload.length >= 2 ? new byte[]{0, payload[0], payload[1], (byte) version.length}
                        : new byte[]{0, payload.length > 0 ? payload[0] : 0, (byte) version.length};
                byte[] answer = Arrays.copyOf(head, head.length + version.length);
                System.arraycopy(version, 0, answer, head.length, version.length);
                return packet(TYPE_NOTIFICATION, id, answer, 0);
            }
            default:
                break;
        }
        // accepted: status 0, the command's own parameters echoed
        byte[] echo = new byte[1 + payload.length + 40];
        System.arraycopy(payload, 0, echo, 1, payload.length);
        return packet(TYPE_RESPONSE, id, echo, 0);
    }

    /** A RACE packet of this type and id with this payload (from its offset on). */
    static byte[] packet(int type, int id, byte[] payload, int from) {
        int length = payload.length - from + 2;
        byte[] p = new byte[4 + length];
        p[0] = 0x05;
        p[1] = (byte) type;
        p[2] = (byte) length;
        p[3] = (byte) (length >> 8);
        p[4] = (byte) id;
        p[5] = (byte) (id >> 8);
        System.arraycopy(payload, from, p, 6, payload.length - from);
        return p;
    }
}
