/*
 * Builds one read or write request for the agent's classic Bluetooth name, queues it under the
 * stage tag, and on the reply sets the queued packet's status and, when reading, reports the
 * decoded name.
 */
package app.mmi;

import app.device.DeviceRole2;
import mmi.MmiManager;
import packet.CommandPacket;
import packet.CommandStatus;

import java.nio.charset.StandardCharsets;

/**
 * The agent's classic Bluetooth name, NV key 0xF203: without a name it reads it (0x0A00; the reply
 * carries the length, little-endian, then the UTF-8 name) and reports it to the listeners; with a
 * name it writes it (0x0A01: key, then the name, at most 30 bytes).
 */
public final class ClassicDeviceNameStage extends MmiStage {

    public static final short NAME_KEY = (short) 0xF203;

    public final String deviceName;

    public ClassicDeviceNameStage(MmiManager manager) {
        super(manager);
        this.deviceName = null;
        this.cmdId = 0x0A00;
        this.cmdType = 0x5B;
    }

    public ClassicDeviceNameStage(MmiManager manager, String deviceName) {
        super(manager);
        this.deviceName = deviceName;
        this.cmdId = 0x0A01;
        this.cmdType = 0x5B;
    }

    @Override
    public void buildRequest() {
        // The key goes out low byte first: 0xF203 becomes 0x03, 0xF2.
        byte[] key = {(byte) NAME_KEY, (byte) (NAME_KEY >> 8)};
        byte[] payload;
        if (deviceName == null) {
            payload = key;
        } else {
            byte[] name = deviceName.getBytes(StandardCharsets.UTF_8);
            int len = Math.min(name.length, 30);
            // Backs off UTF-8 continuation bytes so the 30-byte cut never splits a character: 29
            // ASCII bytes then "é" (0xC3 0xA9) make 31 bytes, len 30 lands on 0xA9, so len drops
            // to 29.
            while (len < name.length && (name[len] & 0xC0) == 0x80) {
                len--;
            }
            payload = new byte[2 + len];
            payload[0] = key[0];
            payload[1] = key[1];
            System.arraycopy(name, 0, payload, 2, len);
        }
        CommandPacket packet = new CommandPacket(CommandPacket.TYPE_CMD, cmdId, payload);
        requestQueue.offer(packet);
        packetMap.put(tag, packet);
    }

    @Override
    public void onResponse(int raceId, byte[] packet, byte status, int raceType) {
        // Replies are ignored unless this stage queued a packet under its tag.
        CommandPacket sent = (CommandPacket) packetMap.get(tag);
        if (sent == null) {
            return;
        }
        if (deviceName != null) {
            // A write only needs status 0 to count as done.
            sent.status = status == 0 ? CommandStatus.Success : CommandStatus.NotSend;
            return;
        }
        if (packet.length < 8) {
            sent.status = CommandStatus.NotSend;
            return;
        }
        // The little-endian length at bytes 6 and 7 is capped by the bytes present: a field of 10
        // in a 13-byte reply decodes 5 bytes.
        int len = Math.min((packet[6] & 0xFF) | ((packet[7] & 0xFF) << 8), packet.length - 8);
        String name = new String(packet, 8, len, StandardCharsets.UTF_8);
        sent.status = CommandStatus.Success;
        listenerMgr.notifyDeviceName(DeviceRole2.AGENT.getId(), false, name);
    }
}
