/*
 * Asks the device for environment-detection data with a single command, then decodes the reply
 * into an EnvironmentInfo for the listeners. Mode 1 uses command id 3605, and any other mode uses
 * 3608. Only the id and log tag differ between modes, since both switch branches in buildCommands
 * and in parseResponse do the same thing.
 */
package lorvevel.anc.stage;

import app.lorrodor.AncManager;

import packet.CommandPacket;
import packet.CommandStatus;

import logging.LogUtils;

import model.EnvironmentInfo;

import util.ByteUtils;

public final class EnvironmentInfoStage
extends BaseAncStage {
    /**
     * Selects the command id in the constructor; the switch statements below branch on it.
     */
    public final int mode;
    public final int subId;

    public EnvironmentInfoStage(AncManager ancManager, int mode) {
        super(ancManager);
        this.mode = mode;
        this.subId = 3;
        if (mode != 1) {
            this.logTag = "AncStageGetEnvironmentDetectionInfo1562";
            this.expectedId = 3608;
            this.expectedType = 91;
        } else {
            this.logTag = "AncStageGetEnvironmentDetectionInfo";
            this.expectedId = 3605;
            this.expectedType = 91;
        }
    }

    @Override
    public final void buildCommands() {
        switch (this.mode) {
            case 0: {
                // The single payload byte is the sub id, 3; the reply must echo it at offset 7 to
                // be accepted.
                byte[] payload = {(byte) this.subId};
                CommandPacket commandPacket = new CommandPacket((byte) 90, this.expectedId, payload);
                this.commandQueue.offer(commandPacket);
                // Stored under the log tag so parseResponse can mark this packet's status.
                this.commandMap.put(this.logTag, commandPacket);
                return;
            }
            default: {
                byte[] payload = {(byte) this.subId};
                CommandPacket commandPacket = new CommandPacket((byte) 90, this.expectedId, payload);
                this.commandQueue.offer(commandPacket);
                this.commandMap.put(this.logTag, commandPacket);
                return;
            }
        }
    }

    @Override
    public final void parseResponse(int id, byte[] packet, byte status, int type) {
        switch (this.mode) {
            case 0: {
                LogUtils.logBytes(packet, new StringBuilder("resp packet: "), this.logger, this.logTag);
                CommandPacket commandPacket = (CommandPacket) this.commandMap.get(this.logTag);
                // Requires at least 17 bytes because the decode reads offsets 7 through 16.
                // Shorter packets, or a different sub id, take the failure branch.
                if (id == this.expectedId && packet.length >= 17 && packet[7] == this.subId) {
                    // Each level is built from a byte pair, with the higher offset passed first,
                    // and scaled by 100, so a raw value of 1234 becomes 12.34. Offset 12 is a
                    // single state byte, and offsets 13–16 hold two raw values that are not
                    // scaled.
                    double firstLevel = ByteUtils.bytesToShort(packet[9], packet[8]) / 100.0;
                    double secondLevel = ByteUtils.bytesToShort(packet[11], packet[10]) / 100.0;
                    byte state = packet[12];
                    short firstRaw = ByteUtils.bytesToShort(packet[14], packet[13]);
                    short secondRaw = ByteUtils.bytesToShort(packet[16], packet[15]);
                    EnvironmentInfo environmentInfo = new EnvironmentInfo(state, firstLevel, secondLevel, firstRaw, secondRaw);
                    // On a nonzero status the packet is marked NotSend, and statusCode keeps the
                    // device value, so onPacketReceived then clears respSuccess. No listener is
                    // notified.
                    if (status == 0) {
                        commandPacket.status = CommandStatus.Success;
                        this.respSuccess = true;
                        this.statusCode = 0;
                        this.helper.notifyEnvironmentDetectionInfo(environmentInfo);
                    } else {
                        commandPacket.status = CommandStatus.NotSend;
                    }
                } else {
                    // Setting statusCode to -1 makes onPacketReceived set respSuccess to false
                    // after this method returns.
                    this.respSuccess = false;
                    this.statusCode = -1;
                    commandPacket.status = CommandStatus.NotSend;
                }
                return;
            }
            default: {
                LogUtils.logBytes(packet, new StringBuilder("resp packet: "), this.logger, this.logTag);
                CommandPacket commandPacket = (CommandPacket) this.commandMap.get(this.logTag);
                if (id == this.expectedId && packet.length >= 17 && packet[7] == this.subId) {
                    // Same decode as mode 0: offsets 8–11 give the two levels scaled by 100, and
                    // offsets 12–16 give the state and raw values.
                    double firstLevel = ByteUtils.bytesToShort(packet[9], packet[8]) / 100.0;
                    double secondLevel = ByteUtils.bytesToShort(packet[11], packet[10]) / 100.0;
                    byte state = packet[12];
                    short firstRaw = ByteUtils.bytesToShort(packet[14], packet[13]);
                    short secondRaw = ByteUtils.bytesToShort(packet[16], packet[15]);
                    EnvironmentInfo environmentInfo = new EnvironmentInfo(state, firstLevel, secondLevel, firstRaw, secondRaw);
                    if (status == 0) {
                        commandPacket.status = CommandStatus.Success;
                        this.respSuccess = true;
                        this.statusCode = 0;
                        this.helper.notifyEnvironmentDetectionInfo(environmentInfo);
                    } else {
                        commandPacket.status = CommandStatus.NotSend;
                    }
                } else {
                    this.respSuccess = false;
                    this.statusCode = -1;
                    commandPacket.status = CommandStatus.NotSend;
                }
                return;
            }
        }
    }
}
