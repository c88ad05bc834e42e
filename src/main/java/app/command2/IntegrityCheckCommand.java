/*
 * Sends one integrity-check request listing every known partition, read from the static
 * FlashState.partitionInfos that PartitionInfoCommand fills; the reply is handled by the inherited
 * FlashState logic.
 */
package app.command2;

import java.io.ByteArrayOutputStream;

import app.firmware.FlashState;
import app.fota2.FotaManager;
import packet.CommandPacket;

public class IntegrityCheckCommand extends FlashState {

    public IntegrityCheckCommand(FotaManager fotaManager) {
        super(fotaManager);
        this.name = "04_CheckIntegrityStorage";
        this.commandId = 7169;
        this.expectedType = 93;
    }

    public void enqueue(CommandPacket packet) {
        this.commandQueue.offer(packet);
        this.packetMap.put(this.name, packet);
    }

    @Override
    public final void buildCommands() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The payload is a count byte, then a recipient byte and a storage-type byte per
        // partition. Example: two partitions give 5 bytes.
        baos.write(FlashState.partitionInfos.length);
        for (int i = 0; i < FlashState.partitionInfos.length; ++i) {
            baos.write(FlashState.partitionInfos[i].recipient);
            baos.write(FlashState.partitionInfos[i].storageType);
        }
        byte[] partition_ids = baos.toByteArray();
        CommandPacket packet = new CommandPacket((byte) 90,
                7169, partition_ids);
        this.enqueue(packet);
    }

}
