/*
 * Sends one of five firmware-update requests chosen by mode, then decodes the reply into the
 * shared FotaManager. Modes 0 to 3 send the caller's byte payload behind a one-byte length prefix;
 * the resume variant, built by the one-argument constructor, sends an AncPacket instead. Replies
 * to modes 1 and 2 carry a length-prefixed block at offset 10, which parseFotaInfo turns into the
 * hash or the stage name. Replies to mode 3 carry three-byte state records, which updateAgentState
 * folds into the agent stage label and sequence mask. hasInfoBlock and rejectResponse turn short
 * or inconsistent replies into an Error result before any array copy runs.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import anc.AncPacket;
import app.firmware.FlashState;
import app.fota.relay.QueriedState;
import app.fota2.FotaManager;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import fota.FotaFileEntry;

public class FotaStateCommand extends FlashState {

    /**
     * A byte[] for modes 0 to 3, cast in buildCommands. The default build branch replaces it with
     * the AncPacket it sends.
     */
    public Object payload;
    public final int mode;

    /**
     * Leaves payload null, which is fine because mode 4 falls to the default build branch, and
     * that branch never reads payload.
     */
    public FotaStateCommand(FotaManager fotaManager){
        super(fotaManager);
        this.mode = 4;
        this.name = "ResumeDsp";
        this.commandId = 3586;
        this.expectedType = 91;
    }

    /**
     * Any mode other than 1, 2 or 3 gets the FotaStart name and id 7176. For modes 0 to 3, payload
     * must be a non-null byte[], because buildCommands casts it and reads its length.
     */
    public FotaStateCommand(int mode, FotaManager fotaManager, byte[] payload) {
        super(fotaManager);
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.name = "00_GetFwInfo";
                this.commandId = 7177;
                this.expectedType = 93;
                this.payload = payload;
                break;
            case 3:
                this.name = "00_QueryState";
                this.commandId = 7172;
                this.expectedType = 93;
                this.payload = payload;
                break;
            case 2:
                this.name = "00_GetVersion";
                this.commandId = 7175;
                this.expectedType = 93;
                this.payload = payload;
                break;

            default:
                this.name = "00_FotaStart";
                this.commandId = 7176;
                this.expectedType = 93;
                this.payload = payload;
                break;
        }
    }

    /**
     * All branches behave the same: queue the packet and key it by name for the response handler.
     */
    public void enqueue(CommandPacket packet) {
        switch (this.mode) {
            case 1:
                this.commandQueue.offer(packet);
                packetMap.put(name, packet);
                break;

            case 2:
                this.commandQueue.offer(packet);
                packetMap.put(name, packet);
                break;

            case 3:
                this.commandQueue.offer(packet);
                packetMap.put(name, packet);
                break;

            case 4:
                this.commandQueue.offer(packet);
                packetMap.put(name, packet);
                break;

            default:
                this.commandQueue.offer(packet);
                packetMap.put(name, packet);
                break;
        }
    }

    @Override
    public final void buildCommands() {
        // Cases 0 to 3 build the same shape and differ only in command id. Example: payload {0x01,
        // 0x02} becomes {0x02, 0x01, 0x02}. write(int) keeps the low 8 bits, so a payload longer
        // than 255 bytes gets a wrapped length prefix.
        switch (this.mode) {
            case 0:
                ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                baos2.write(((byte[]) this.payload).length);
                // write(byte[]) comes from OutputStream and declares IOException, hence the catch.
                // The in-memory stream does not throw it.
                try {
                    baos2.write((byte[]) this.payload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] clientState = baos2.toByteArray();
                CommandPacket commandPacket = new CommandPacket(
                        (byte) 90, 7176, null);
                commandPacket.setPayload(clientState);
                this.enqueue(commandPacket);
                break;

            case 1:
                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                baos1.write(((byte[]) this.payload).length);
                try {
                    baos1.write((byte[]) this.payload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] agent_state = baos1.toByteArray();
                CommandPacket commandPacket1 = new CommandPacket(
                        (byte) 90, 7177, null);
                commandPacket1.setPayload(agent_state);
                this.enqueue(commandPacket1);
                break;

            case 3:
                // Here the whole build sits inside the try, so an exception skips the enqueue
                // entirely.
                try {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    baos.write(((byte[]) this.payload).length);
                    baos.write((byte[]) this.payload);
                    byte[] partitions = baos.toByteArray();
                    CommandPacket packet = new CommandPacket((byte) 90,
                            7172, null);
                    packet.setPayload(partitions);
                    this.enqueue(packet);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                ByteArrayOutputStream baos3 = new ByteArrayOutputStream();
                baos3.write(((byte[]) this.payload).length);
                try {
                    baos3.write((byte[]) this.payload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] sourceObjectUid = baos3.toByteArray();
                CommandPacket commandPacket2 = new CommandPacket((byte) 90,
                        7175, null);
                commandPacket2.setPayload(sourceObjectUid);
                this.enqueue(commandPacket2);
                break;

            default:
                // Reached by mode 4 and any mode outside 0 to 3. AncPacket is accepted by enqueue,
                // so it is a CommandPacket subtype.
                AncPacket dspEnablePacket = new AncPacket(0x00);
                this.payload = dspEnablePacket;
                this.enqueue(dspEnablePacket);
                break;
        }
    }

    @Override
    public final CommandStatus handleResponse(int route, byte[] resp, byte status, int packetCount) {
        byte partition;
        int len, start;
        switch (this.mode) {
            case 1: {
                logger.d(name, "resp status: " + status);
                // The info block is the length byte at index 9 followed by that many bytes from
                // index 10. parseFotaInfo in mode 1 then fills the hash.
                if (!hasInfoBlock(resp)) {
                    return rejectResponse();
                }
                partition = resp[7];
                len = resp[9];
                byte[] partition_infos = new byte[len];
                start = 10;
                System.arraycopy(resp, start, partition_infos, 0, len);
                this.parseFotaInfo(partition_infos);
                return super.handleResponse(route, resp, status, packetCount);
            }

            case 3:
                CommandStatus cmdStatus;
                logger.d(name, "resp status: " + status);
                cmdStatus = null;
                CommandPacket cmd = packetMap.get(name);
                // The record count is byte 7 read as signed, so counts above 127 come out negative
                // and are rejected. A missing byte gives -1. Example: count 2 needs 8 + 2*3 = 14
                // bytes, with records at 8..10 and 11..13. This mode returns the packet status
                // without calling the superclass.
                int count = resp.length > 7 ? (int) resp[7] : -1;
                if (((status == 0x00) || (status == (byte) 0xd0) ||
                        status == (byte) 0xd1) &&
                        count >= 0 && 8 + count * 3 <= resp.length) {
                    QueriedState[] mAgentQueriedStates = new QueriedState[count];
                    start = 8;
                    // Each record is one status byte followed by two state bytes.
                    for (int i = 0; i < count; i++) {
                        QueriedState state = new QueriedState();
                        mAgentQueriedStates[i] = state;
                        state.status = resp[start++];
                        System.arraycopy(resp, start, mAgentQueriedStates[i].state,
                                0, 2);
                        start += 2;
                    }
                    updateAgentState(mAgentQueriedStates);
                    logger.d(name, "setPacketStatusEnum Success");
                    cmdStatus = CommandStatus.Success;
                    cmd.status = cmdStatus;
                } else {
                    logger.d(name, "setPacketStatusEnum Error");
                    cmdStatus = CommandStatus.Error;
                    cmd.status = cmdStatus;
                }
                return cmd.status;

            case 2:
                logger.d(name, "resp status: " + status);
                // Byte 7 must exist. The block is parsed only when it equals 1; otherwise the
                // reply goes straight to the superclass.
                if (resp.length < 8) {
                    return rejectResponse();
                }
                partition = resp[7];
                if (partition == 1) {
                    if (!hasInfoBlock(resp)) {
                        return rejectResponse();
                    }
                    partition = resp[8];
                    len = resp[9];
                    byte[] partition_infos = new byte[len];
                    start = 10;
                    System.arraycopy(resp, start, partition_infos, 0, len);
                    this.parseFotaInfo(partition_infos);
                }
                return super.handleResponse(route, resp, status, packetCount);

            default:
                return super.handleResponse(route, resp, status, packetCount);
        }
    }

    /**
     * The length at index 9 must be 0 to 127 as a signed byte, and the block must fit. Example: a
     * 15-byte reply with resp[9] = 5 passes (10 + 5 = 15), and resp[9] = 6 fails.
     */
    private static boolean hasInfoBlock(byte[] resp) {
        return resp.length >= 10 && resp[9] >= 0 && 10 + resp[9] <= resp.length;
    }

    /**
     * Marks the named packet Error and sets resultCode -1 without going through the superclass. It
     * needs buildCommands to have put the packet into packetMap.
     */
    private CommandStatus rejectResponse() {
        CommandPacket cmd = packetMap.get(name);
        cmd.status = CommandStatus.Error;
        resultCode = -1;
        return cmd.status;
    }

    /**
     * Only records with status -1 (0xFF) are used, so with several such records the last one wins.
     * The two state bytes are combined low byte first. Example: {0x10, 0x02} gives 0x0210 = 528,
     * stored as both agentSeqMask and agentFotaState. Listeners are notified only when dualMode is
     * false.
     */
    public void updateAgentState(QueriedState[] state) {
        for (QueriedState s : state) {
            if (s.status == -1) {
                FotaManager
                        fotaManager1562quM = this.fotaManager;
                fotaManager1562quM.stageLabel = ByteUtils.parseState(s.state);

                String agentState = "RACE_FOTA_QUERY_STATE Agent state: " +
                        fotaManager1562quM.stageLabel;
                fotaManager1562quM.logger.d("Airoha1562FotaMgr", agentState);

                int low = (s.state[0] & 0xFF);
                int high = (s.state[1] & 0xFF) << 8;
                fotaManager1562quM.agentSeqMask = (low | high);
                fotaManager1562quM.agentFotaState = fotaManager1562quM.agentSeqMask;

                if (!fotaManager1562quM.dualMode) {
                    fotaManager1562quM.notifyAgentState(
                            fotaManager1562quM.stageLabel, fotaManager1562quM.stageName);
                    fotaManager1562quM.notifyAgentSeqMask(fotaManager1562quM.agentSeqMask);
                }
            }
        }
    }

    /**
     * Every branch converts bytes to a hex string, strips the spaces, and decodes the result with
     * hexToString. Mode 1 sets notifyInfo.hash from bytes 9 to 28. Every other mode, including
     * mode 2, sets stageName from the whole block, and updateAgentState later sends that stageName
     * to its listeners.
     */
    public void parseFotaInfo(byte[] resp) {
        String hexStr, digestStr;
        switch (mode) {
            case 1:
                FotaManager manager = this.fotaManager;
                int size = resp.length;
                FotaFileEntry info = manager.notifyInfo;
                // 49 = 9 + 20 + 20, the end of the second 20-byte field. A shorter block leaves
                // the hash unchanged.
                if (size >= 49) {
                    byte[] buffer = new byte[6];
                    System.arraycopy(resp, 0, buffer, 0, 6);
                    buffer = new byte[3];
                    System.arraycopy(resp, 6, buffer, 0, 3);

                    byte[] digest = new byte[20];
                    buffer = new byte[20];
                    System.arraycopy(resp, 9, digest, 0, 20);
                    System.arraycopy(resp, 29, buffer, 0, 20);
                    String hash = ByteUtils.toHexString(digest);
                    hexStr = hash.replace(" ", "");
                    info.hash = ByteUtils.hexToString(hexStr);

                    digestStr = ByteUtils.toHexString(buffer);
                    hexStr = digestStr.replace(" ", "");
                    digestStr = ByteUtils.hexToString(hexStr);

                } else {
                    hexStr = ByteUtils.toHexString(resp);
                    digestStr = hexStr.replace(" ", "");
                    digestStr = ByteUtils.hexToString(digestStr);
                }

                break;

            default:
                manager = this.fotaManager;
                hexStr = ByteUtils.toHexString(resp);
                digestStr = hexStr.replace(" ", "");
                manager.stageName = ByteUtils.hexToString(digestStr);
                break;
        }
    }

}
