/*
 * Queries one device setting, chosen by the type passed in, and forwards the value in the reply to
 * the matching notify method of the shared listener manager. The constructor fixes paramId, tag
 * and the expected reply id for each type. buildCommands sends paramId as the payload of a single
 * packet, and parseResponse checks that the reply echoes the request before it notifies. Each
 * branch of parseResponse relies on the expectedCmdId and paramId that the constructor set for the
 * same type.
 */
package app.mmi.command;

import logging.LogUtils;

import mmi.Mmi1568Manager;

import packet.CommandPacket;
import packet.CommandStatus;

import util.ByteUtils;

public final class GetStatusStage extends MmiStage {
    /**
     * Selects the setting by the notify call each branch makes: 0 advanced passthrough, 1 auto
     * power off, 2 in-ear enable, 3 share mode, 4 sidetone level, 5 sidetone state, 6 touch
     * enable.
     */
    public final int type;
    public final short paramId;

    public GetStatusStage(Mmi1568Manager manager, int type) {
        super(manager);
        this.type = type;

        switch (type) {
            // Type 0 and any value outside 1 to 6 take this branch.
            default:
                paramId = 0x08;
                tag = "MmiStageGetAdvancedPassthroughStatus";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
            case 1:
                paramId = 0x01;
                tag = "MmiStageGetAutoPowerOffStatus";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
            case 2:
                paramId = 0x02;
                tag = "MmiStageGetInearEnableStatus";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
            case 3:
                paramId = 0x0C;
                tag = "MmiStageGetShareMode";
                // Share mode expects reply id 2305, for which onPacketReceived reads the status
                // byte at offset 8 instead of 6.
                expectedCmdId = 2305;
                expectedType = 91;
                break;
            case 4:
                paramId = 0x06;
                tag = "MmiStageGetSidetoneLevel";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
            case 5:
                paramId = 0x07;
                tag = "MmiStageGetSidetoneState";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
            case 6:
                paramId = 0x00;
                tag = "MmiStageGetTouchEnableStatus";
                expectedCmdId = 11395;
                expectedType = 91;
                break;
        }
    }

    @Override
    public final void buildCommands() {
        switch (type) {
            case 0: {
                // paramId goes out little-endian, low byte first, so paramId 0x08 gives the
                // payload {0x08, 0x00}.
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 1: {
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 2: {
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 3: {
                // Share mode builds its two bytes with ByteUtils.shortToBytes, so their order
                // follows that helper and not the low-byte-first layout of the other types.
                byte[] data = ByteUtils.shortToBytes((short) 0x0C);
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 4: {
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            case 5: {
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
            // Type 6, and any other value not matched above, builds here with the paramId set in
            // the constructor.
            default: {
                byte[] data = new byte[]{(byte) (paramId & 0xFF), (byte) (paramId >> 8 & 0xFF)};
                CommandPacket cmd = new CommandPacket((byte) 90, expectedCmdId, data);
                cmdQueue.offer(cmd);
                cmdMap.put(tag, cmd);
                break;
            }
        }
    }

    @Override
    public final void parseResponse(int cmdId, final byte[] data, byte statusCode, int type) {
        CommandPacket cmd;
        switch (this.type) {
            case 0: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // The reply must carry the expected id, be at least 10 bytes long and echo paramId
                // at bytes 7 and 8 in the order the request sent it. Byte 9 holds the value. On a
                // mismatch, statusCode is set to -1 so that onPacketReceived counts the reply as
                // failed.
                if (cmdId != expectedCmdId || data.length < 10 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                // statusCode here is the byte onPacketReceived read at offset 6. A nonzero value
                // leaves the packet unfinished and sends no notification.
                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    manager.notifyAdvancedPassthrough(data[9]);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
            case 1: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // Auto power off needs 13 bytes: a two-byte on/off field at bytes 9 and 10 and a
                // two-byte time at bytes 11 and 12.
                if (cmdId != expectedCmdId || data.length < 13 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }
                // onOff adds the raw signed bytes without masking, so a reply of 0x01, 0x00 gives
                // 1.
                int onOff = data[9] + (data[10] << 8);
                // time is read as unsigned little-endian, so the bytes 0x2C, 0x01 give 44 + 256 =
                // 300.
                int time = (data[11] & 0xFF) + (data[12] << 8 & 0xFF00);

                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    // When the feature is off, the time is reported as 0, whatever the reply
                    // carried.
                    if (onOff == 0)
                        manager.notifyAutoPowerOff((byte) onOff, 0);
                    else
                        manager.notifyAutoPowerOff((byte) onOff, time);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
            case 2: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                if (cmdId != expectedCmdId || data.length < 10 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    manager.notifyInearEnabled(data[9]);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
            case 3: {
                logger.d(tag, android.support.v4.media.c_2.l(data, new StringBuilder("resp packet: ")));
                // This branch fetches cmd only after the id checks pass, so a reply with the wrong
                // id or module id returns without changing the packet's status.
                if (cmdId != expectedCmdId)
                    return;

                // Bytes 6 and 7 carry the module id, which must equal the 0x0C sent in the
                // request.
                short id = ByteUtils.bytesToShort(data[7], data[6]);
                android.support.v4.media.c_2.x("module id = ", id, logger, tag);
                // After this early return, onPacketReceived still sets respSuccess from the status
                // byte at offset 8, but isDone stays false because the packet is not Success.
                if (id != 0x0C)
                    return;

                cmd = cmdMap.get(tag);
                // For reply id 2305 the status sits at byte 8, the same byte onPacketReceived
                // read, and the share mode value follows at byte 9.
                if (data[8] != 0) {
                    android.support.v4.media.c_2.q(data[8], new StringBuilder("status= "), logger, tag);
                    cmd.status = CommandStatus.Error;
                    this.statusCode = -1;
                    return;
                }

                cmd.status = CommandStatus.Success;
                manager.notifyShareMode(data[9]);
                break;
            }
            case 4: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // Sidetone level needs 11 bytes because its value spans bytes 9 and 10. The echo
                // check compares against the literal bytes 0x06, 0x00 of paramId.
                if (cmdId != expectedCmdId || data.length < 11 || data[7] != 0x06 || data[8] != 0x00) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    respSuccess = true;
                    // The level combines bytes 9 and 10 with ByteUtils.bytesToShort, called with
                    // the later byte first, as for the other two-byte fields in these stages.
                    short level = ByteUtils.bytesToShort(data[10], data[9]);
                    manager.notifySidetoneLevel(level);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
            case 5: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                // Sidetone state is a single byte at offset 9, and its echo is checked as 0x07,
                // 0x00.
                if (cmdId != expectedCmdId || data.length < 10 || data[7] != 0x07 || data[8] != 0x00) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    respSuccess = true;
                    byte s = data[9];
                    manager.notifySidetoneState(s);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
            // Type 6 reaches this branch and reports the touch enable value at byte 9.
            default: {
                LogUtils.logPacket(data, new StringBuilder("resp packet: "), logger, tag);
                cmd = cmdMap.get(tag);
                if (cmdId != expectedCmdId || data.length < 10 || data[7] != (byte) (paramId & 0xFF) || data[8] != (byte) (paramId >> 8 & 0xFF)) {
                    cmd.status = CommandStatus.NotSend;
                    respSuccess = false;
                    this.statusCode = -1;
                    return;
                }

                if (statusCode == 0) {
                    cmd.status = CommandStatus.Success;
                    manager.notifyTouchEnabled(data[9]);
                } else
                    cmd.status = CommandStatus.NotSend;
                break;
            }
        }
    }
}
