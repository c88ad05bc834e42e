/*
 * Reads or sets environment-detection status with one command, id 3607, and sends the result to
 * the listener manager. The constructor chosen picks the mode: a get request sends 2 as the value
 * byte, and a set request sends 1 or 0. A matching reply always sets statusCode to 0, so
 * onPacketReceived treats it as a success.
 */
package lorvevel.anc.stage;

import app.lorrodor.AncManager;

import packet.CommandPacket;
import packet.CommandStatus;

import logging.LogUtils;

public final class EnvironmentStatusStage
extends BaseAncStage {
    public final int mode;
    public final int subId;
    /**
     * Second payload byte: 2 for the get request, otherwise 1 for enable and 0 for disable.
     */
    public final int enable;

    /**
     * Builds a get-status request, mode 0.
     */
    public EnvironmentStatusStage(AncManager ancManager) {
        super(ancManager);
        this.mode = 0;
        this.subId = 3;
        this.enable = 2;
        this.logTag = "AncStageGetEnvironmentDetectionStatus";
        this.expectedId = 3607;
        this.expectedType = 91;
    }

    /**
     * Builds a set-status request, mode 1, carrying the requested on/off value.
     */
    public EnvironmentStatusStage(AncManager ancManager, boolean enable) {
        super(ancManager);
        this.mode = 1;
        this.subId = 3;
        this.logTag = "AncStageSetEnvironmentDetectionStatus";
        this.expectedId = 3607;
        this.expectedType = 91;
        this.enable = enable ? 1 : 0;
    }

    @Override
    public final void buildCommands() {
        switch (this.mode) {
            case 0: {
                // Payload is the sub id, 3, followed by the enable value; both modes build the
                // same packet.
                byte[] payload = {(byte) this.subId, (byte) this.enable};
                CommandPacket commandPacket = new CommandPacket((byte) 90, this.expectedId, payload);
                this.commandQueue.offer(commandPacket);
                this.commandMap.put(this.logTag, commandPacket);
                return;
            }
            default: {
                byte[] payload = {(byte) this.subId, (byte) this.enable};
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
                // Needs at least 9 bytes because offsets 6 through 8 are read, and the echoed sub
                // id at offset 7 must match.
                if (id == this.expectedId && packet.length >= 9 && packet[7] == this.subId) {
                    commandPacket.status = CommandStatus.Success;
                    this.respSuccess = true;
                    this.statusCode = 0;
                    // Passes the status byte at offset 6 and the device-reported value at offset
                    // 8.
                    this.helper.notifyLorroDorStatus(packet[6], packet[8]);
                } else {
                    this.respSuccess = false;
                    this.statusCode = -1;
                    commandPacket.status = CommandStatus.NotSend;
                }
                return;
            }
            default: {
                LogUtils.logBytes(packet, new StringBuilder("resp packet: "), this.logger, this.logTag);
                CommandPacket commandPacket = (CommandPacket) this.commandMap.get(this.logTag);
                if (id == this.expectedId && packet.length >= 9 && packet[7] == this.subId) {
                    commandPacket.status = CommandStatus.Success;
                    this.respSuccess = true;
                    this.statusCode = 0;
                    // When the set succeeds, the requested value is reported instead of the byte
                    // at offset 8; otherwise the device value is passed on. In both cases
                    // statusCode was already forced to 0 above.
                    if (status == 0) {
                        this.helper.notifyLorroDorStatus(packet[6], (byte) this.enable);
                    } else {
                        this.helper.notifyLorroDorStatus(packet[6], packet[8]);
                    }
                } else {
                    // A mismatched or short reply sets statusCode to -1, so the base class marks
                    // the response as failed.
                    this.respSuccess = false;
                    this.statusCode = -1;
                    commandPacket.status = CommandStatus.NotSend;
                }
                return;
            }
        }
    }
}
