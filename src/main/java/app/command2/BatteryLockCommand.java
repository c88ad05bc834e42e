/*
 * Builds and answers three device commands chosen by mode: a battery query (mode 1), a lock/unlock
 * request (mode 2, from the one-argument constructor), and an attribute query keyed "0xF2B5" (mode
 * 0). The constructors set the name, command id and expected type. buildCommands puts one packet
 * in the inherited queue and records it in packetMap under that name, where handleResponse later
 * finds it. Replies are written into the shared FotaManager: the busy flag, infoState, aborting,
 * and the pending-state or partition map. The lock payload reads the static
 * FlashState.partitionInfos, which PartitionInfoCommand fills, so that query must have answered
 * first.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import anc.AncPacket;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import app.fota2.FotaListener;
import app.fota2.FotaManager;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import fota.AgentCommand;
import fota.FotaStatus2;

public class BatteryLockCommand extends FlashState {

    /**
     * Fixed at construction; it picks both the packet buildCommands builds and the way
     * handleResponse parses the reply.
     */
    public final int mode;
    /**
     * Appended as the third byte of every partition triple in the lock payload. It is the agent
     * role id in the two-argument constructor and 0 in the lock constructor.
     */
    public byte agentId;

    public BatteryLockCommand(FotaManager fotaManager, int mode) {
        super(fotaManager);
        this.mode = mode;
        // Only mode 1 sets agentCommand. Every other mode gets command id 2560, which is the same
        // id buildCommands hard-codes for mode 0.
        switch (this.mode) {
            case 1:
                this.name = "00_GetBattery";
                this.agentId = DeviceRole2.AGENT.getId();
                this.commandId = 3286;
                this.expectedType = 93;
                this.agentCommand = AgentCommand.GetBatery;
                break;

            default:
                this.name = "00_GetAudioChannel";
                this.agentId = DeviceRole2.AGENT.getId();
                this.commandId = 2560;
                this.expectedType = 91;
                break;
        }
    }

    public BatteryLockCommand(FotaManager fotaManager) {
        super(fotaManager);
        // Mode 2 reaches the default branch of buildCommands and handleResponse, so this instance
        // sends the lock packet and leaves the reply to the superclass.
        this.mode = 2;
        this.name = "01_Lock_Unlock";
        this.commandId = 1072;
        this.expectedType = 93;
        this.agentId = 0;
    }

    /**
     * Every branch does the same thing. The packetMap entry is keyed by name, so handleResponse
     * can only find the packet after this has run.
     */
    public void enqueue(CommandPacket packet) {
        switch (this.mode) {
            case 1:
                this.commandQueue.offer(packet);
                this.packetMap.put(this.name, packet);
                break;

            case 2:
                this.commandQueue.offer(packet);
                this.packetMap.put(this.name, packet);
                break;

            default:
                this.commandQueue.offer(packet);
                this.packetMap.put(this.name, packet);
                break;
        }
    }

    @Override
    public final void buildCommands() {
        CommandPacket packet;
        byte[] attrs;
        // The default branch covers mode 2 and any value other than 0 and 1. If buildLockPacket
        // throws, nothing is queued.
        switch (this.mode) {
            default:
                try {
                    packet = buildLockPacket();
                } catch (IOException io) {
                    io.printStackTrace();
                    break;
                }
                enqueue(packet);
                break;

            case 1:
                byte[] buffer = new byte[] { 0 };
                CommandPacket agentInfoPacket = new CommandPacket((byte) 90, this.commandId, buffer);
                this.enqueue(agentInfoPacket);
                break;

            case 0:
                // The payload is four bytes: the two attribute bytes, then 1000 as two bytes from
                // ByteUtils.shortToBytes, whose helper decides the byte order.
                attrs = new byte[] { (byte) 0xB5, (byte) 0xF2 };
                packet = new CommandPacket((byte) 90, 2560,
                        null);
                byte[] bytes = ByteUtils.shortToBytes((short) 1000);
                packet.setPayload(new byte[] { attrs[0], attrs[1], bytes[0], bytes[1] });
                this.enqueue(packet);
                break;
        }
    }

    @Override
    public CommandStatus handleResponse(int route, byte[] resp, byte status, int packetCount) {
        CommandPacket packet;
        switch (this.mode) {
            case 1:
                this.logger.d(name, "resp status: " + status);
                // A reply shorter than 9 bytes has no battery byte at index 8. It is marked Error
                // with resultCode -1 and never reaches the superclass.
                if (resp.length < 9) {
                    packet = this.packetMap.get(name);
                    packet.status = CommandStatus.Error;
                    this.resultCode = -1;
                    return packet.status;
                }
                byte battery = resp[8];
                int threshold = this.fotaManager.partnerParams.batteryThreshold;
                this.logger.d(this.name, String.format("target battery threshold: %d", threshold));
                this.logger.d(this.name, String.format("agentOrClient: %d, battery level: %d", this.agentId,
                        battery));
                // The mask reads the byte as unsigned. A raw byte of -56 becomes 200 instead of a
                // negative value that would always fall below the threshold.
                int batteryLevel = battery & 0xFF;
                // Listeners get onStart before the threshold check, so they are notified whether
                // or not the battery passes.
                for (FotaListener l : this.fotaManager.hub.listeners.values()) {
                    if (l != null) {
                        l.onStart();
                    }
                }
                // Example: with threshold 30, a battery byte of 20 takes this branch. The status
                // passed on becomes the ordinal of BATTERY_LOW, busy is cleared and the error is
                // recorded. Otherwise busy is set.
                if (batteryLevel < threshold) {
                    this.logger.d(this.name, "battery level is lower than threshold");
                    status = (byte) FotaStatus2.BATTERY_LOW.ordinal();
                    this.fotaManager.busy = false;
                    this.errorOccurred = true;
                    this.errorStatus = FotaStatus2.BATTERY_LOW;
                } else {
                    this.fotaManager.busy = true;
                }
                return super.handleResponse(route, resp, status, packetCount);

            case 0:
                this.logger.d(name, "resp status: " + status);
                CommandStatus cmdStatus = null;
                packet = this.packetMap.get(name);

                // In mode 0 a reply shorter than 13 bytes still counts as Success. It sets lock
                // state -1, which clears aborting.
                if (resp.length < 13) {
                    setLockState((byte) -1);
                    cmdStatus = CommandStatus.Success;
                    packet.status = cmdStatus;
                    this.resultCode = 0;
                    return packet.status;
                }

                // Byte 9 is taken as the lock state. The whole reply is then stored under
                // "0xF2B5", in pendingStates for the agent or in partitionMap when forPartner is
                // set. Either map is created the first time it is needed. This mode returns
                // without calling the superclass.
                setLockState(resp[9]);
                if (!forPartner) {
                    if (fotaManager.pendingStates == null) {
                        fotaManager.pendingStates = new ConcurrentHashMap<>();
                    }
                    if (fotaManager.pendingStates.containsKey("0xF2B5")) {
                        fotaManager.pendingStates.remove("0xF2B5");
                    }
                    fotaManager.pendingStates.put("0xF2B5", resp);
                } else {
                    if (fotaManager.partitionMap == null) {
                        fotaManager.partitionMap = new ConcurrentHashMap<>();
                    }
                    if (fotaManager.partitionMap.containsKey("0xF2B5")) {
                        fotaManager.partitionMap.remove("0xF2B5");
                    }
                    fotaManager.partitionMap.put("0xF2B5", resp);
                }
                cmdStatus = CommandStatus.Success;
                packet.status = cmdStatus;
                this.resultCode = 0;
                return packet.status;

            default:
                return super.handleResponse(route, resp, status, packetCount);
        }
    }

    /**
     * The payload is a count byte followed by three bytes per partition: recipient, storage type
     * and agentId. Example: two partitions give 1 + 2*3 = 7 bytes. write(int) keeps only the low 8
     * bits of the count.
     */
    public final CommandPacket buildLockPacket() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(FlashState.partitionInfos.length);
        for (int i = 0; i < FlashState.partitionInfos.length; ++i) {
            byte[] attrs = new byte[] { FlashState.partitionInfos[i].recipient,
                    FlashState.partitionInfos[i].storageType, this.agentId };
            baos.write(attrs);
        }
        byte[] lockPacket = baos.toByteArray();
        CommandPacket packet = new CommandPacket((byte) 90,
                1072, null);
        packet.setPayload(lockPacket);
        return packet;
    }

    /**
     * State 2 sets aborting, and any other value, including the -1 used for short replies, clears
     * it.
     */
    public void setLockState(byte state) {
        this.fotaManager.infoState = state;
        if (state == 2) {
            this.fotaManager.aborting = true;
        } else {
            this.fotaManager.aborting = false;
        }
    }

}
