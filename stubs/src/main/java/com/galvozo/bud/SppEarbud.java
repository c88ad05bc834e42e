// Stand-in for a classic (SPP) earbud of the app's own command protocol (a device, not rebuilt): it
// reads the app's request frames from the link and answers each from the state it keeps (battery,
// work, spatial and light modes, volume, EQ, keys, name, address, firmware version) as the earbud
// would. Plugged into a link's two streams (on a phone: the RFCOMM socket's).
package com.galvozo.bud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SppEarbud {

    /** Frame: header (sequence), command, type (1 request, 2 response, 3 notification), info (index, count - 1), length, payload. */
    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_RESPONSE = 2;

    public volatile int leftBattery = 90;
    public volatile int rightBattery = 80;
    public volatile int caseBattery = 70;
    public volatile byte workMode;
    public volatile byte spaceMode;
    public volatile byte lightMode;
    public volatile byte volume = 8;
    public volatile byte eqMode;
    public volatile byte[] eqGains = new byte[10];
    /** Key slot (1 to 10) -> function code. */
    public final Map<Integer, Integer> keys = new LinkedHashMap<>();
    public volatile String name;
    public final byte[] address;
    public volatile int firmwareVersion = 0x010203;
    public volatile int productId;
    public volatile int mtu = 255;
    /** The command bytes of the requests received, in order. */
    public final List<Integer> commands = new ArrayList<>();

    private int sequence;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /** An earbud with this Bluetooth address ("AA:BB:..."), name and product id. */
    public SppEarbud(String mac, String name, int productId) {
        this.address = new byte[6];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6 && i < parts.length; i++) {
            address[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        this.name = name;
        this.productId = productId;
        // out of the box: single tap play/pause, double tap next song on each side
        keys.put(1, 7);
        keys.put(2, 7);
        keys.put(3, 4);
        keys.put(4, 4);
    }

    /** Serves the link on its own thread: requests come in on {@code in}, answers go out on {@code out}. */
    public Thread serve(InputStream in, OutputStream out) {
        Thread thread = new Thread(() -> {
            byte[] header = new byte[5];
            try {
                while (true) {
                    readFully(in, header);
                    byte[] payload = new byte[header[4] & 0xFF];
                    readFully(in, payload);
                    byte[] answer = receive(header[1], header[3], payload);
                    if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // the link is closed
            }
        }, "SppEarbud");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void readFully(InputStream in, byte[] into) throws IOException {
        int n = 0;
        while (n < into.length) {
            int r = in.read(into, n, into.length - n);
            if (r < 0) {
                throw new IOException("closed");
            }
            n += r;
        }
    }

    /** One frame of a request; the answer frames once its last frame is in (null before). */
    public synchronized byte[] receive(byte command, byte info, byte[] payload) {
        pending.write(payload, 0, payload.length);
        if ((info & 0x0F) != ((info >> 4) & 0x0F)) {
            return null;
        }
        byte[] whole = pending.toByteArray();
        pending.reset();
        commands.add(command & 0xFF);
        return frame(command, answer(command, whole));
    }

    /** The payload of the answer to one request. */
    public synchronized byte[] answer(byte command, byte[] payload) {
        switch (command) {
            case 39: {
                ByteArrayOutputStream items = new ByteArrayOutputStream();
                for (byte type : payload) {
                    byte[] value = info(type);
                    if (value != null) {
                        items.write(value.length + 1);
                        items.write(type);
                        items.write(value, 0, value.length);
                    }
                }
                return items.toByteArray();
            }
            case 40:
                name = new String(payload, StandardCharsets.UTF_8);
                return new byte[]{0};
            case 42:
                workMode = payload[0];
                return new byte[]{0};
            case 43:
                spaceMode = payload[0];
                return new byte[]{0};
            case 44:
                eqMode = payload[0];
                byte[] gains = new byte[payload.length - 1];
                System.arraycopy(payload, 1, gains, 0, gains.length);
                eqGains = gains;
                return new byte[]{0};
            case 45:
                lightMode = payload[0];
                return new byte[]{0};
            case 47:
                keys.put(payload[0] & 0xFF, payload[1] & 0xFF);
                return new byte[]{payload[0], 1};
            case 48:
                volume = payload[1];
                return new byte[]{payload[0], 1};
            default:
                return new byte[]{0};
        }
    }

    /** The value of one device-info item, or null for a type this earbud does not know. */
    private byte[] info(byte type) {
        switch (type) {
            case -1:
                return new byte[]{(byte) mtu, (byte) (mtu >> 8)};
            case 1:
                return new byte[]{(byte) (firmwareVersion >> 16), (byte) (firmwareVersion >> 8), (byte) firmwareVersion};
            case 2:
                return new byte[]{(byte) (productId >> 8), (byte) productId};
            case 3:
                return new byte[]{workMode};
            case 4:
                return new byte[]{spaceMode};
            case 5: {
                byte[] pairs = new byte[keys.size() * 2];
                int i = 0;
                for (Map.Entry<Integer, Integer> key : keys.entrySet()) {
                    pairs[i++] = (byte) (int) key.getKey();
                    pairs[i++] = (byte) (int) key.getValue();
                }
                return pairs;
            }
            case 6:
                return new byte[]{lightMode};
            case 7:
                return new byte[]{volume};
            case 9:
                return address.clone();
            case 11:
                return new byte[]{(byte) leftBattery, 0, (byte) rightBattery, 0, (byte) caseBattery, 0};
            case 21:
                return name.getBytes(StandardCharsets.UTF_8);
            case 22: {
                byte[] eq = new byte[eqGains.length + 1];
                eq[0] = eqMode;
                System.arraycopy(eqGains, 0, eq, 1, eqGains.length);
                return eq;
            }
            default:
                return null;
        }
    }

    /** One response frame (the answers here fit in one). */
    private byte[] frame(byte command, byte[] payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) (sequence & 0x0F);
        sequence++;
        f[1] = command;
        f[2] = TYPE_RESPONSE;
        f[3] = 0;
        f[4] = (byte) payload.length;
        System.arraycopy(payload, 0, f, 5, payload.length);
        return f;
    }
}
