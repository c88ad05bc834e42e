/*
 * Switches one on/off device setting, chosen by type, and on a confirmed reply reports the
 * requested value to the shared listener manager. The constructor fixes paramId and tag.
 * buildCommands sends paramId plus one flag byte, and parseResponse checks the reply's echo and
 * status before it notifies. The type numbers differ from GetStatusStage: 0 is advanced
 * passthrough, 1 is in-ear enable and 2 is touch enable.
 */
package app.mmi.command;

import logging.LogUtils;

import mmi.Mmi1568Manager;

import packet.CommandPacket;
import packet.CommandStatus;

public final class SetFlagStage extends MmiStage {
    public final boolean enabled;
    public final int type;
    public final short paramId;

    public SetFlagStage(Mmi1568Manager manager, boolean enabled, int type) {
        super(manager);
        this.type = type;
        switch (type) {
            // Type 0 and any value other than 1 or 2 take this branch.
            default:
                paramId = 0x08;
                tag = "MmiStageSetAdvancedPassthroughStatus";
                this.enabled = enabled;
                expectedCmdId = 11394;
                expectedType = 91;
                break;
            case 1:
                paramId = 0x02;
                tag = "MmiStageSetInearEnableStatus";
                this.enabled = enabled;
                expectedCmdId = 11394;
                expectedType = 91;
                break;
            case 2:
                paramId = 0x00;
                tag = "MmiStageSetTouchEnableStatus";
                this.enabled = enabled;
                expectedCmdId = 11394;
                expectedType = 91;
                break;
        }
    }

    @Override
    public final void buildCommands() {
        switch (type) {
            default: {
                // The three-byte payload is paramId, low byte first, then 1 or 0. Enabling in-ear
                // detection sends {0x02, 0x00, 0x01}.
                byte[] data = new byte[3];
                data[0] = (byte) (paramId & 0xFF);
                data[1] = (byte) (paramId >> 8 & 0xFF);
                if (enabled)
                    data[2] = 0x01;
                else
                    data[2] = 0x00;
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 1: {
                byte[] data = new byte[3];
                data[0] = (byte) (paramId & 0xFF);
                data[1] = (byte) (paramId >> 8 & 0xFF);
                if (enabled)
                    data[2] = 0x01;
                else
                    data[2] = 0x00;
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 2: {
                byte[] data = new byte[3];
                data[0] = (byte) (paramId & 0xFF);
                data[1] = (byte) (paramId >> 8 & 0xFF);
                if (enabled)
                    data[2] = 0x01;
                else
                    data[2] = 0x00;
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
        }
    }

    @Override
    public final void parseResponse(int cmdId, byte[] data, byte statusCode, int type) {
        CommandPacket cmd;
        switch (this.type) {
            case 0: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // The reply must have the expected id, be at least 9 bytes long, echo paramId at
                // bytes 7 and 8 and carry a zero status at byte 6. A mismatch sets statusCode to
                // -1, so onPacketReceived counts it as failed.
                if (cmdId != expectedCmdId || data.length < 9 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                // A nonzero status marks the packet Error, while a mismatched reply is marked
                // NotSend.
                if (data[6] != 0) {
                    android.support.v4.media.c_2.q(data[6], new StringBuilder("status= "), logger, tag);
                    cmd.status = CommandStatus.Error;
                    this.statusCode = -1;
                    return;
                }

                cmd.status = CommandStatus.Success;
                // The value reported is the one requested, because no setting value is read from
                // the reply.
                manager.notifyAdvancedPassthrough(enabled ? (byte) 0x01 : (byte) 0x00);
                break;
            }
            case 1: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // These are the same checks as for type 0, made against the in-ear paramId 0x02.
                if (cmdId != expectedCmdId || data.length < 9 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                if (data[6] != 0) {
                    android.support.v4.media.c_2.q(data[6], new StringBuilder("status= "), logger, tag);
                    cmd.status = CommandStatus.Error;
                    this.statusCode = -1;
                    return;
                }

                cmd.status = CommandStatus.Success;
                // Listeners learn the in-ear state that the stage asked for, as 1 or 0.
                manager.notifyInearEnabled(enabled ? (byte) 0x01 : (byte) 0x00);
                break;
            }
            // Type 2 reaches this branch and reports the requested touch enable flag. Its checks
            // match those of type 0, made against paramId 0x00.
            default: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                if (cmdId != expectedCmdId || data.length < 9 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                // An error status leaves the listener manager unnotified.
                if (data[6] != 0) {
                    android.support.v4.media.c_2.q(data[6], new StringBuilder("status= "), logger, tag);
                    cmd.status = CommandStatus.Error;
                    this.statusCode = -1;
                    return;
                }

                cmd.status = CommandStatus.Success;
                manager.notifyTouchEnabled(enabled ? (byte) 0x01 : (byte) 0x00);
                break;
            }
        }
    }
}
