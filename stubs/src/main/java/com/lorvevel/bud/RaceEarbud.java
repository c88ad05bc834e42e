// Stand-in for an earbud of the chip vendor (a device, not rebuilt): the agent bud of a pair that
// reads the app's RACE commands from the link (0x05, type, length, id, payload; little-endian) and
// answers each from the state it keeps (battery, the partner it reaches, firmware version and
// product, NV records such as the EQ's and the name (read back as written), game mode, noise
// control, the FOTA partitions and state, where the commit takes the version the written image
// names, and a detach-reset reboots the pair); the partner answers through the relay command.
// Any other command is accepted with its parameters echoed. Plugged into a link's two streams (on a
// phone: the RFCOMM socket's).
package com.lorvevel.bud;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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
        /** Noise control: 0 off, 1..4 an ANC filter, 9..11 a pass-through filter. */
        public volatile int ancFilter;
        /** NV keys and their records. */
        public final Map<Integer, byte[]> nv = new HashMap<>();
        /** FOTA state (0xFFFF idle) and the flash of each FOTA partition, by partition id. */
        public volatile int fotaState = 0xFFFF;
        public final Map<Integer, byte[]> partitions = new HashMap<>();

        Bud(int battery) {
            this.battery = battery;
        }
    }

    public final Bud agent = new Bud(90);
    public final Bud partner = new Bud(80);
    /** The product the buds say they are. */
    public volatile String product = "AB1562";
    /** The FOTA partitions: id, flash address and size (0: firmware, 1: file system). */
    static final int[][] PARTITIONS = {{0, 0x00200000, 0x00080000}, {1, 0x00400000, 0x00040000}};
    /** The ids of the commands received, in order (a relayed one as the inner id). */
    public final List<Integer> commands = new ArrayList<>();
    /** Plugs the bud into a link again once it has rebooted (on a phone: the link comes back); null, it stays away. */
    public volatile Runnable reconnect;
    private volatile boolean rebooting;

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
                    if (rebooting) {
                        // the reboot drops this link; the bud is reachable again on the next one
                        rebooting = false;
                        if (reconnect != null) {
                            reconnect.run();
                        }
                        out.close();
                        in.close();
                        return;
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
            // the partner resets on a commit or detach-reset: the agent answers for the relay
            int innerId = id(inner);
            return packet(innerId == 0x1C02 || innerId == 0x1C05 ? TYPE_RESPONSE : TYPE_NOTIFICATION, 0x0D01, wrapped, 6);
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
            case 0x0A00: {
                // NV read: key (2 bytes), then the most to read; a record the bud keeps (such as the
                // name written to 0xF203) comes as (length, record), any other key as the echo below
                byte[] record = bud.nv.get((payload[0] & 0xFF) | (payload[1] & 0xFF) << 8);
                if (record != null) {
                    byte[] answer = Arrays.copyOf(new byte[]{(byte) record.length, (byte) (record.length >> 8)}, 2 + record.length);
                    System.arraycopy(record, 0, answer, 2, record.length);
                    return packet(TYPE_RESPONSE, id, answer, 0);
                }
                break;
            }
            case 0x1101:
                // the vendor's custom command: 0x96 game mode on, 0x97 off
                if (payload.length > 0 && (payload[0] == (byte) 0x96 || payload[0] == (byte) 0x97)) {
                    bud.gameMode = payload[0] == (byte) 0x96;
                }
                break;
            case 0x0E06:
                // noise control: (0, 0x0A on, filter, mode, 1), (0, 0x0B off, 1) or (0, 0x0F gain, gain, flag);
                // the bud keeps the filter and answers with status 0 and the sub-command as it took it
                if (payload[1] == 0x0A || payload[1] == 0x0B) {
                    bud.ancFilter = payload[1] == 0x0A ? payload[2] : 0;
                }
                return packet(TYPE_RESPONSE, id, payload, 0);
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
            case 0x1C00: {
                // FOTA partitions asked as (count, {recipient, id}): (recipient, id, storage type, address, size) each
                byte[] answer = new byte[2 + 11 * (payload.length > 0 ? payload[0] : 0)];
                answer[1] = payload[0];
                for (int i = 0; i < payload[0]; i++) {
                    int[] part = PARTITIONS[payload[2 + 2 * i]];
                    answer[2 + 11 * i] = payload[1 + 2 * i];
                    answer[3 + 11 * i] = (byte) part[0];
                    putInt(answer, 5 + 11 * i, part[1]);
                    putInt(answer, 9 + 11 * i, part[2]);
                }
                return packet(TYPE_NOTIFICATION, id, answer, 0);
            }
            case 0x0433:
            case 0x0431: {
                // (recipient, storage type, address, length): which 4K blocks are erased (a bitmap), or the range's SHA-256
                int address = getInt(payload, 2), length = getInt(payload, 6);
                byte[] flash = flash(bud, address);
                int from = address - partition(address)[1];
                byte[] tail;
                if (id == 0x0431) {
                    tail = sha256(Arrays.copyOfRange(flash, from, from + length));
                } else {
                    int blocks = (length + 4095) / 4096;
                    tail = new byte[2 + (blocks + 7) / 8];
                    tail[0] = (byte) (tail.length - 2);
                    for (int b = 0; b < blocks; b++) {
                        boolean erased = true;
                        for (int i = from + b * 4096; i < Math.min(from + length, from + (b + 1) * 4096); i++) {
                            erased &= flash[i] == (byte) 0xFF;
                        }
                        tail[2 + b / 8] |= erased ? (byte) (0x80 >> (b % 8)) : 0;
                    }
                }
                byte[] answer = Arrays.copyOf(new byte[1], 11 + tail.length);
                System.arraycopy(payload, 0, answer, 1, 10);
                System.arraycopy(tail, 0, answer, 11, tail.length);
                return packet(TYPE_NOTIFICATION, id, answer, 0);
            }
            case 0x0404: {
                // erase: (count, recipient, storage type, address, length)
                int address = getInt(payload, 3);
                int from = address - partition(address)[1];
                Arrays.fill(flash(bud, address), from, from + getInt(payload, 7), (byte) 0xFF);
                byte[] answer = Arrays.copyOf(new byte[1], 1 + payload.length);
                System.arraycopy(payload, 0, answer, 1, payload.length);
                return packet(TYPE_NOTIFICATION, id, answer, 0);
            }
            case 0x0402: {
                // write a page: (storage type, count, CRC-8 of the page, address, 256 bytes); a wrong CRC is refused
                int address = getInt(payload, 3);
                byte[] page = Arrays.copyOfRange(payload, 7, payload.length);
                boolean good = crc8(page) == (payload[2] & 0xFF);
                if (good) {
                    System.arraycopy(page, 0, flash(bud, address), address - partition(address)[1], page.length);
                }
                return packet(TYPE_RESPONSE, id, new byte[]{(byte) (good ? 0 : 1), payload[0], payload[1],
                        payload[3], payload[4], payload[5], payload[6]}, 0);
            }
            case 0x1C01:
                // integrity: the firmware partition holds an image that names its version
                return packet(TYPE_NOTIFICATION, id, new byte[]{(byte) (imageVersion(bud) != null ? 0 : 1)}, 0);
            case 0x1C06:
                // write state: (count, recipient, state)
                bud.fotaState = (payload[2] & 0xFF) | (payload[3] & 0xFF) << 8;
                return packet(TYPE_NOTIFICATION, id, new byte[1], 0);
            case 0x1C04:
                // query state: (status, count, recipient, state)
                return packet(TYPE_NOTIFICATION, id, new byte[]{0, 1, (byte) 0xFF, (byte) bud.fotaState, (byte) (bud.fotaState >> 8)}, 0);
            case 0x1C05:
                // detach-reset: the bud reboots once it has answered (the agent's takes the link down)
                rebooting |= bud == agent;
                return packet(TYPE_RESPONSE, id, new byte[1], 0);
            case 0x1C08:
            case 0x1C0A:
            case 0x0430:
                // FOTA start, transaction start, partition lock: accepted
                return packet(TYPE_NOTIFICATION, id, new byte[1], 0);
            case 0x1C02: {
                // commit: the bud runs the written image from now on, its state telling so (0x0101)
                String version = imageVersion(bud);
                if (version == null) {
                    return packet(TYPE_RESPONSE, id, new byte[]{1}, 0);
                }
                bud.firmware = version;
                bud.fotaState = 0x0101;
                bud.partitions.clear();
                return packet(TYPE_RESPONSE, id, new byte[1], 0);
            }
            default:
                break;
        }
        // accepted: status 0, the command's own parameters echoed
        byte[] echo = new byte[1 + payload.length + 40];
        System.arraycopy(payload, 0, echo, 1, payload.length);
        return packet(TYPE_RESPONSE, id, echo, 0);
    }

    static int[] partition(int address) {
        for (int[] part : PARTITIONS) {
            if (address >= part[1] && address < part[1] + part[2]) {
                return part;
            }
        }
        throw new IllegalArgumentException("no partition at " + Integer.toHexString(address));
    }

    /** The flash of the partition holding this address (erased when new). */
    static byte[] flash(Bud bud, int address) {
        int[] part = partition(address);
        return bud.partitions.computeIfAbsent(part[0], k -> {
            byte[] erased = new byte[part[2]];
            Arrays.fill(erased, (byte) 0xFF);
            return erased;
        });
    }

    /** The version the firmware partition's image names on its first line ("FIRMWARE name-version"), or null. */
    static String imageVersion(Bud bud) {
        byte[] image = bud.partitions.get(0);
        if (image == null) {
            return null;
        }
        String head = new String(image, 0, 64, StandardCharsets.US_ASCII);
        int end = head.indexOf('\n');
        return head.startsWith("FIRMWARE ") && end > 0 && head.lastIndexOf('-', end) > 0
                ? head.substring(head.lastIndexOf('-', end) + 1, end) : null;
    }

    static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    static void putInt(byte[] b, int at, int value) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (value >> 8 * i);
        }
    }

    /** CRC-8, polynomial 0x07. */
    static int crc8(byte[] data) {
        int crc = 0;
        for (byte d : data) {
            crc ^= d & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? (crc << 1 ^ 0x07) & 0xFF : crc << 1 & 0xFF;
            }
        }
        return crc;
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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
