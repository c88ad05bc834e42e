/*
 * Builds one of four transaction-phase requests chosen by mode: start transaction (0), detach and
 * reset (1), suspend (2), and a device-list query (3). The start request names the recipient of
 * every partition in the static FlashState.partitionInfos. The detach request is queued without a
 * packetMap entry and sets detachResetSent. Only the device-list reply is decoded here: the code
 * looks for an entry of type 5 and stores it in FotaManager.fotaInfo. Every other reply goes to
 * the superclass.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import anc.AncPacket;
import app.firmware.FlashState;
import app.fota2.FotaManager;
import device.DeviceEntry;
import packet.CommandPacket;
import packet.CommandStatus;
import fota.FotaStatus2;

public class TransactionCommand extends FlashState {

    public final int mode;

    public TransactionCommand(FotaManager fotaManager, int mode) {
        super(fotaManager);
        this.mode = mode;
        // Modes 1 and 3 leave expectedType at its inherited value. Mode 3 also sets timeout to
        // 3000.
        switch (this.mode) {
            case 1:
                this.name = "05_DetachReset";
                this.commandId = 7173;
                break;
            case 3:
                this.name = "00_GetAvaDst";
                this.commandId = 3328;
                this.timeout = 3000;
                break;
            case 2:
                this.name = "SuspendDsp";
                this.commandId = 3585;
                this.expectedType = 91;
                break;
            default:
                this.name = "01_StartTranscation";
                this.commandId = 7178;
                this.expectedType = 93;
                break;
        }
    }

    public void enqueue(CommandPacket packet) {
        switch (this.mode) {
            // Mode 1 is the only mode that skips the packetMap entry.
            case 1:
                this.commandQueue.offer(packet);
                break;
            case 2:
                this.commandQueue.offer(packet);
                this.packetMap.put(this.name, packet);
                break;
            case 3:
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
        // The default branch, listed first, covers mode 3 and any unlisted mode. It queues and
        // maps the packet directly, with the same effect as enqueue.
        switch (this.mode) {
            case 2:
                AncPacket ancEnablePacket = new AncPacket(1);
                this.enqueue(ancEnablePacket);
                break;

            default:
                AncPacket dspEnablePacket = new AncPacket(0x03);
                this.commandQueue.offer(dspEnablePacket);
                this.packetMap.put(this.name, dspEnablePacket);
                break;

            case 1:
                CommandPacket packet = new CommandPacket((byte) 90,
                        7173, null);
                this.enqueue(packet);
                // Set right after queuing, on the inherited field.
                detachResetSent = true;
                break;

            case 0:

                // The payload is a count byte, then the recipient byte of each partition. Example:
                // two partitions give 3 bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                baos.write(FlashState.partitionInfos.length);
                for (int i = 0; i < FlashState.partitionInfos.length; ++i) {
                    baos.write(FlashState.partitionInfos[i].recipient);
                }
                byte[] attrs = baos.toByteArray();
                packet = new CommandPacket((byte) 90,
                        7178, attrs);
                this.enqueue(packet);
                break;
        }
    }

    @Override
    public final CommandStatus handleResponse(int route, byte[] resp, byte status, int packetCount) {
        switch (this.mode) {
            case 3:
                ArrayList<DeviceEntry> agentFotaInfos = new ArrayList<>();
                // Type/value pairs start at index 6. The loop bound keeps i + 1 in range, so an
                // odd trailing byte is skipped. Example: an 11-byte reply yields pairs at 6 and 8
                // and ignores byte 10.
                for (int i = 6; i < resp.length - 1; i += 2) {
                    DeviceEntry info = new DeviceEntry();
                    info.type = resp[i];
                    info.value = resp[i + 1];
                    agentFotaInfos.add(info);
                }

                DeviceEntry partnerInfo = null;
                // The first entry of type 5 is taken, and any later ones are ignored.
                for (DeviceEntry info : agentFotaInfos) {
                    if (info.type != 5) {
                        continue;
                    } else {
                        partnerInfo = info;
                        break;
                    }
                }

                CommandPacket cmd = packetMap.get(name);
                // Without that entry the command fails with PARTNER_NOT_FOUND. Either way it
                // returns without calling the superclass.
                if (partnerInfo == null) {
                    errorStatus = FotaStatus2.PARTNER_NOT_FOUND;
                    resultCode = -1;
                    cmd.status = CommandStatus.Error;
                } else {
                    this.fotaManager.fotaInfo = partnerInfo;
                    cmd.status = CommandStatus.Success;
                    resultCode = 0;
                }
                return cmd.status;

            default:
                return super.handleResponse(route, resp, status, packetCount);
        }
    }

}
