/*
 * Writes to flash the image blocks still flagged needsWrite. buildCommands chunks each such block
 * and hands full and remainder batches to sendBatches. handleResponse matches a response by the
 * first flash address it lists and marks that batch done. isCompleted returns true only when no
 * registered batch is pending, which holds at once when nothing needed writing.
 */
package app.fota.stage;

import lorvevel.fota.manager.RaceFotaManager;
import race.RaceCommand2;
import packet.PacketBatch;
import packet.Packet;
import fota.FotaStage;
import fota.core.PartitionData;
import util.ByteUtils;
import util.Checksum;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * Splits every partition marked needsWrite into 256-byte write packets, groups them into batches
 * of blockSize, and tracks one acknowledgement per batch under the hex address of its first
 * packet.
 */
public final class WriteFlashStage extends FotaStage {
    public int queuedCount = 0;

    public WriteFlashStage(RaceFotaManager manager) {
        super(manager);
        commandId = 1026;
        needsResponse = true;
        name = "12_Write";
    }

    @Override
    public final void buildCommands() {
        logger.d("", "fota_step = Write Flash");


        LinkedList<Packet> packets = new LinkedList<>();
        //split each partition into chunks 256 byte size
        for (PartitionData pData : partitions.values()) {
            if (!pData.needsWrite) continue;
            int partition_addr = ByteUtils.toInt(pData.address);
            int partition_len = pData.length;
            // counter is the end address, one past the block's last byte; datark is the read
            // offset into pData.data and advances with partition_addr.
            int counter = partition_addr + partition_len;
            int datark = 0;
            while (partition_addr < counter) {

                byte[] raw_data = new byte[261];
                Arrays.fill(raw_data, (byte) 0);
                // Example: a 300-byte block gives a 256-byte chunk and then a 44-byte chunk whose
                // other 212 bytes stay 0xFF.
                int bytes_to_read = (partition_addr + 256 > counter)? counter - partition_addr: 256;
                byte[] data = new byte[256];
                Arrays.fill(data, (byte) 0xFF);
                // pData.data must hold at least length bytes, or this copy throws on the last
                // chunk.
                System.arraycopy(pData.data, datark, data, 0, bytes_to_read);

                //ignore empty block
                if (com.bumptech.glide.d_2.K(data))
                {
                    // Skipped chunks still advance both the offset and the address, so later
                    // packets keep their true flash addresses.
                    datark += 256;
                    partition_addr += 256;
                    continue;
                }

                Checksum crc = new Checksum();
                crc.update(data, 0, 256);

                // Only the low 8 bits of the checksum over all 256 bytes, padding included, are
                // passed to Packet.
                raw_data[0] = (byte) (crc.value & 0xFF);
                byte[] addr = ByteUtils.toBytes(partition_addr);
                System.arraycopy(addr, 0, raw_data, 1, 4);
                System.arraycopy(data, 0, raw_data, 5, 256);

                packets.add(new Packet(addr, raw_data[0], data));

                datark += 256;
                partition_addr += 256;
            }
        }

        LinkedList<Packet> packet_tmp;
        // Only full batches are sent here. With 10 packets and blockSize 4, batches start at 0 and
        // 4, and the 2 packets from index 8 go out in the remainder step below.
        for (int i=0; i< packets.size(); ){

            // blockSize must be positive; at 0 the index i never advances.
            if ((i + blockSize) <= packets.size()) {
                packet_tmp = new LinkedList<>();
                for (int j = 0; j< blockSize; j++) {
                    packet_tmp.add(packets.get(i + j));
                }
                sendBatches(packet_tmp);
            }
            i += blockSize;
        }


        int remainder = packets.size() % blockSize;
        if (remainder > 0) {
            packet_tmp = new LinkedList<>();
            for (int i=packets.size() - remainder; i < packets.size(); i++ ) {
                packet_tmp.add(packets.get(i));
            }
            sendBatches(packet_tmp);
        }
        // Each queued batch is one command, so queuedCount is the batch count, e.g. 3 for 10
        // packets with blockSize 4.
        queuedCount = commandQueue.size();
        completedCount = 0;
    }


    @Override
    public final String describeResponse(int eventId, int event_len, byte[] rsp) {
        String logs = "";
        try {
            int index = 0;
            // Reads status at 6, address count at 8 and that many 4-byte addresses from 9; a short
            // response or negative count throws before any text is appended, so an empty string is
            // returned.
            byte status = rsp[index+6];
            byte reserved = rsp[index+7];
            byte address_num = rsp[index+8];
            int len = address_num * 4;
            byte[] address_list = new byte[len];
            System.arraycopy(rsp, index+9, address_list, 0, len);

            logs += "rsp = " + name + ", race_id = 0x" + ByteUtils.shortToHex((short) eventId);
            for (int i=0;i<address_num;i++)
            {
                byte[] address = new byte[4];
                System.arraycopy(address_list, i * 4, address, 0, 4);
                logs += ", flash_address = " + ByteUtils.toHex(address);
            }
            logs += ", race_type = 0x" + ByteUtils.byteToHex((byte) event_len);
            logs += ", status = 0x" + ByteUtils.byteToHex(status);
        }
        catch (Exception ex) {
            logger.e(ex);
        }
        return logs;
    }

    @Override
    public final boolean isCompleted() {
        for (RaceCommand2 packet: pendingResponses.values() ) {
            if (!packet.isDone())
                return false;
        }
        //message receipt completed
        logger.d(name, "state = " + "all resp collected");
        return true;
    }

    @Override
    public final boolean handleResponse(byte[] data, byte status, int len) {
        if (status != 0)
            return false;

        int index = 0;
        if (data.length < index + 9)
            return false;
        byte reserved = data[index + 7];
        byte address_num = data[index + 8];
        int l = address_num * 4;
        // address_num is a signed byte, so counts above 127 read as negative and are rejected
        // along with 0.
        if (address_num <= 0 || data.length < index + 9 + l)
            return false;
        byte[] address_list = new byte[l];
        System.arraycopy(data, index + 9, address_list, 0, l);

        byte[] address = new byte[4];
        System.arraycopy(address_list, 0, address, 0, 4);

        // Only the first listed address is looked up, matching the first-packet key used by
        // sendBatches; an unknown address still returns true without counting.
        String key = ByteUtils.toHex(address);
        RaceCommand2 packet = pendingResponses.get(key);
        if (packet != null) {
            if (packet.isDone()) {
                return false;
            }
            packet.markDone();
            completedCount ++;
            logger.d(name, "state = " + String.format("WriteFlash: %d / %d", completedCount, queuedCount));
        }
        return true;
    }

    public final void sendBatches(LinkedList<Packet> batchPackets) {
        Packet[] packetList = new Packet[batchPackets.size()];
        batchPackets.toArray(packetList);
        // An empty list creates no batch and no pending entry.
        if (batchPackets.size() == 0) return;

        PacketBatch group = new PacketBatch(manager.lastOpcode, (byte) batchPackets.size(), packetList);
        commandQueue.offer(group);
        pendingResponses.put(ByteUtils.toHex(batchPackets.get(0).address), group);
    }
}
