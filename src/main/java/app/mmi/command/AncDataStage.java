/*
 * Reads a 12-byte block from the device and passes it to each listener's ANC settings.
 * buildCommands queues one request that carries commandId and a maximum length of 1000.
 * parseResponse accepts only a reply whose length field is 12, copies that block out and marks the
 * stage successful.
 */
package app.mmi.command;

import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;

import app.device.DeviceRole2;

import mmi.MmiListener;
import mmi.Mmi1568Manager;

import packet.CommandPacket;
import packet.CommandStatus;

import util.ByteUtils;

public final class AncDataStage extends MmiStage {
    public final int commandId;

    public AncDataStage(Mmi1568Manager manager) {
        super(manager);
        commandId = 0xE1E0;

        DeviceRole2 role = DeviceRole2.AGENT;
        tag = "";
    }

    @Override
    public final void buildCommands() {
        byte[] idBytes = ByteUtils.shortToBytes((short) commandId);
        // Replies are matched on id 2560 and type 91 in onPacketReceived, which reads their status
        // at byte 6.
        expectedCmdId = 2560;
        expectedType = 91;
        int maxLen = 1000;

        CommandPacket cmd = new CommandPacket(2560);
        byte[] lenBytes = ByteUtils.shortToBytes((short) maxLen);
        // The payload is four bytes: the two bytes of commandId, then the two bytes of maxLen,
        // each in the order ByteUtils.shortToBytes returns them.
        cmd.setData(new byte[]{
                idBytes[0],
                idBytes[1],
                lenBytes[0],
                lenBytes[1]
        });
        cmdQueue.offer(cmd);
        cmdMap.put(tag, cmd);
    }

    @Override
    public final void parseResponse(int cmdId, byte[] data, byte statusCode, int type) {
        // The length field spans bytes 6 and 7, and the block starts at byte 8, so an accepted
        // reply must hold at least 8 + 12 = 20 bytes or arraycopy throws.
        short respLen = ByteUtils.bytesToShort(data[7], data[6]);
        android.support.v4.media.c_2.x("resp length: ", respLen, logger, tag);

        CommandPacket cmd = cmdMap.get(tag);
        if (respLen != 12) {
            cmd.status = CommandStatus.NotSend;
            return;
        }

        byte[] payload = new byte[respLen];
        System.arraycopy(data, 8, payload, 0, respLen);
        respSuccess = true;
        // Setting statusCode to 0 makes onPacketReceived count the reply as a success, whatever
        // status byte it read.
        this.statusCode = 0;
        cmd.status = CommandStatus.Success;
        for (MmiListener listener : manager.listeners.values()) {
            if (listener != null) {
                // Each non-null listener must be an AB155xDeviceControl, or this cast throws
                // ClassCastException.
                AB155xDeviceControl control = (AB155xDeviceControl) listener;
                if (LorvevelSdkManager.runningFlow == null) {
                    control.logger2.d(control.tag, "state = mRunningFlow is null");
                    continue;
                }
                control.ancSettings.setAncData(payload);
            }
        }
    }
}
