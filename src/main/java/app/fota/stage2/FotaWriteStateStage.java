/*
 * Works in one of two modes chosen by the constructor. With a state value (mode 1), it sends that
 * value as two little-endian bytes under raceId 7174 and leaves responses to the base FotaStage.
 * Without one (mode 0), it sends raceId 0xA00 with stateValue 0xF500 and a maximum response length
 * of 1000, and reads model and version bytes from the reply.
 */
package app.fota.stage2;

import app.fota.FotaListener;
import app.fota.FotaManager;
import fota.AgentCommand;
import app.fota.stage.FotaStage;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.util.Arrays;
import java.util.Collection;

public final class FotaWriteStateStage extends FotaStage {
    public final int stateValue;
    /**
     * Only 0 and 1 are ever assigned, so the default branches below handle the state-writing mode.
     */
    public final int mode;

    public FotaWriteStateStage(FotaManager mgr, int stateValue) {
        super(mgr);
        mode = 1;
        raceId = 7174; //0x1c06;
        raceType = 91; // 0x5b
        this.stateValue = stateValue;
        stage = AgentCommand.WriteState;
        tag = "00_WriteState";
    }

    public FotaWriteStateStage(FotaManager mgr) {
        super(mgr);
        // No raceId or raceType is set here; buildCommand assigns both when mode is 0.
        mode = 0;
        stateValue = 0xF500;
        stage = AgentCommand.GetModelName;
        tag = "00_GetModelName";
    }

    @Override
    public void buildCommand() {
        switch (mode) {
            case 0: {
                byte[] cmd = ByteUtils.shortToBytes((short) stateValue);
                raceId = 0xA00;
                raceType = 0x5B;
                CommandPacket pkt = new CommandPacket(raceId);
                byte[] maxRespLen = ByteUtils.shortToBytes((short) 1000);
                pkt.setPayload(new byte[] {
                        cmd[0], cmd[1],
                        maxRespLen[0], maxRespLen[1]});
                cmdQ.offer(pkt);
                cmds.put(tag, pkt);
                break;
            }
            default: {
                // The low byte goes first, so stateValue 0x1234 becomes {0x34, 0x12}.
                byte[] payload = new byte[] {(byte)(stateValue & 0xFF), (byte)((stateValue >> 8) & 0xFF)};
                CommandPacket pkt = new CommandPacket((byte) 0x5A, raceId, payload);
                cmdQ.offer(pkt);
                cmds.put(tag, pkt);
                break;
            }
        }
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        switch (mode) {
            case 0:
                // The response length is read from bytes 2 and 3, passing byte 3 to bytesToShort
                // first.
                short length = ByteUtils.bytesToShort(payload[3], payload[2]);
                logger.d(tag, "resp length: " + length);
                CommandPacket pkt = cmds.get(tag);
                // Arrays.copyOfRange pads with zeros when the payload ends before index 48, so a
                // reply shorter than 48 bytes still yields two 20-byte arrays: model from bytes 8
                // to 27 and version from bytes 28 to 47.
                if (length > 40) {
                    byte[] modelBytes = Arrays.copyOfRange(payload, 8, 28);
                    byte[] version = Arrays.copyOfRange(payload, 28, 48);
                    String modelHexStr = ByteUtils.bytesToString(version);
                    for (FotaListener listener : controller.listeners.values()) {
                    }
                    completed = true;
                    // Resetting retryCount here means a successful reply clears any earlier failed
                    // attempts.
                    retryCount = 0;
                    pkt.state = CommandStatus.Success;
                } else {
                    pkt.state = CommandStatus.NotSend;
                }
                break;
            default:
                // In mode 1, status handling for the written state is left entirely to FotaStage.
                super.onResponse(fotaStep, payload, status, id);
                break;
        }
    }
}
