/*
 * Reads the agent image in 4096-byte blocks, asks the device which blocks are already erased and
 * sets each block's erased flag from the returned bitmap. buildCommands fills the partitions map
 * with one PartitionData per read and queues one role-0 status request per partitionSize span,
 * keyed by hex address plus hex role. handleResponse appends each role-0 bitmap to
 * eraseStatusBuffer and adds its bit count to totalBits. Once every request is done, isCompleted
 * decodes the bitmap and picks nextStage from how many blocks are erased.
 */
package app.fota.stage;

import lorvevel.fota.manager.RaceFotaManager;
import logging.LogUtils;
import race.RaceCommand;
import race.RaceCommand2;
import fota.FotaStage;
import fota.core.PartitionData;
import fota.core.StageType;
import util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public final class GetEraseStatusStage extends FotaStage {
    public int queuedCount = 0;
    public int statusResponses = 0;
    /**
     * totalBits sums the block counts reported by role-0 responses; erasedPartitions counts the
     * set bits decoded in isCompleted.
     */
    public int totalBits, erasedPartitions;
    public final ByteArrayOutputStream eraseStatusBuffer = new ByteArrayOutputStream();

    public GetEraseStatusStage(RaceFotaManager manager) {
        super(manager);
        commandId = 1075;
        raceType = 93;
        name = "13_GetEraseStatusExt";
    }

    @Override
    public final void buildCommands() {
        logger.d("", "fota_step = Get Partition Erase Status");
        String address;
        int partitionSize = FotaStage.partitionSize;
        int startAddress = manager.partitionAddress;
        InputStream inStream = manager.agentFileStream;
        int partData;
        // LinkedHashMap keeps blocks in read order, which is address order, so bit i of the bitmap
        // lines up with the i-th block.
        partitions = new LinkedHashMap<>();

        byte[] buffer = new byte[4096];
        Arrays.fill(buffer, (byte) 0xFF);
        try
        {
            partData = 0;
            int bytesRead;
            while ((bytesRead = inStream.read(buffer)) != -1)
            {
                // Each read adds a full 4096 to partData even when bytesRead is smaller, so the
                // totals below are the block count times 4096.
                partData += buffer.length;
                byte[] blockAddress = ByteUtils.toBytes(startAddress);
                partitions.put(ByteUtils.toHex(blockAddress), new PartitionData(blockAddress, buffer, bytesRead));
                // Block addresses step by 4096 from manager.partitionAddress.
                startAddress += buffer.length;
            }
        } catch (IOException e) {
            // On a read error nothing is queued and the counters and batchCount are not reset.
            logger.e(e);
            return;
        }

        // Example: 10 blocks with partitionSize 16384 give partData 40960, partNum 2 and remainder
        // 8192, so requests go to start, start + 16384 and start + 32768 with lengths 16384, 16384
        // and 8192.
        int partNum = partData / partitionSize;
        int partRemainder = partData % partitionSize;

        byte[] partLen = ByteUtils.toBytes(partitionSize);
        byte[] partRemainderLen = ByteUtils.toBytes(partRemainder);
        startAddress = manager.partitionAddress;

        for (int i = 0; i < partNum; ++i)
        {
            byte[] partStartAddr = ByteUtils.toBytes(startAddress);
            address = ByteUtils.toHex(partStartAddr)  + ByteUtils.byteToHex((byte)0);
            RaceCommand packet = new RaceCommand((byte) 0, manager.lastOpcode, partStartAddr, partLen, 1);
            commandQueue.offer(packet);
            pendingResponses.put(address, packet);
            startAddress += partitionSize;
        }

        if (partRemainder > 0)
        {
            byte[] addressRem = ByteUtils.toBytes(startAddress);
            address = ByteUtils.toHex(addressRem) + ByteUtils.byteToHex((byte)0);
            RaceCommand packet = new RaceCommand((byte)0, manager.lastOpcode, addressRem, partRemainderLen, 1);

            commandQueue.offer(packet);
            pendingResponses.put(address, packet);
        }

        queuedCount = commandQueue.size();
        statusResponses = 0;
        // This rounds blocks*16/blockSize up; for example, 3 blocks with blockSize 10 gives 48/10
        // = 4, plus 1 = 5.
        batchCount = partitions.values().size() * 16 / blockSize;
        if ((partitions.values().size() * 16) % blockSize != 0) {
            batchCount += 1;
        }
    }

    @Override
    public final boolean isCompleted() {
        for (RaceCommand2 packet: pendingResponses.values() ) {
            if (!packet.isDone())
                return false;
        }
        //message receipt completed
        logger.d(name, "state = " + "all resp collected");

        byte[] data = eraseStatusBuffer.toByteArray();
        List<PartitionData> pList = new ArrayList<>(partitions.values());
        boolean status;
        erasedPartitions = 0;

        // one bit per partition, most significant bit first
        int bitCount = Math.min(totalBits, Math.min(data.length * 8, pList.size()));
        for (int i=0;i<bitCount;i++)
        {
            int index = i / 8;
            int c = i % 8;
            // Example: i = 10 reads byte 1 with mask 0x20.
            int status_byte = 0x80 >> c;
            status = (data[index] & status_byte) == status_byte;
            pList.get(i).erased = status;
            if (status) erasedPartitions += 1;
            logger.d(name, "state = " +  "partition " + i + " isErased: " + status);
        }

        List<PartitionData> partitionList = new ArrayList<>(partitions.values());

        // An empty partitions map makes both counts 0, so CompareErase_stages is chosen and get(0)
        // is never reached; if neither case holds, nextStage is left as it was.
        if (erasedPartitions == partitions.size())
            nextStage = StageType.CompareErase_stages;
        else if (partitionList.get(0).erased)
            nextStage = StageType.Compare_stages;

        return true;
    }

    @Override
    public final boolean handleResponse(byte[] data, byte status, int len) {
        if (len != 93) {
            logger.d(name, "state = " + "raceType: " + len);
            return false;
        }
        if (status != 0)
            return false;
        // Layout read below: role at 8, address at 9 to 12, length at 13 to 16, bitmap byte count
        // at 17 and 18, and the bitmap from 19.
        if (data.length < 19)
            return false;

        byte reserved = data[7];
        byte role = data[8];
        logger.d(name, "state = " +  "role: " + role);

        byte[] partitionAddress = new byte[4];
        System.arraycopy(data, 9, partitionAddress, 0, 4);
        logger.d(name, "state = " +  "partitionAddress: " + ByteUtils.toHex(partitionAddress));

        String key = (ByteUtils.toHex(partitionAddress) + ByteUtils.byteToHex(role));
        RaceCommand2 packet = pendingResponses.get(key);
        if (packet != null) {
            if (packet.isDone()) {
                return false;
            }
            logger.d(name, "state = " +  "cmd success; key: " + key);
            packet.markDone();
        }

        byte[] partitionLen = new byte[4];
        System.arraycopy(data, 13, partitionLen, 0, 4);
        logger.d(name, "state = " +  "partitionLength: " + ByteUtils.toHex(partitionLen));

        int totalBitNum = ByteUtils.toInt(partitionLen);
        // One bit per 4096-byte block, so a length of 16384 reports 4 bits.
        totalBitNum = totalBitNum / 4096;

        logger.d(name, "state = " +  "totalBitNum: " + totalBitNum);

        byte[] eraseStatusSize = new byte[2];
        System.arraycopy(data, 17, eraseStatusSize, 0, 2);
        LogUtils.logHex(eraseStatusSize, new StringBuilder("state = eraseStatusSize: "), logger, name);

        int eraseStatusLen = ByteUtils.combineBytes(eraseStatusSize[1], eraseStatusSize[0]);
        logger.d(name, "state = "  + "eraseStatusByteLen: " + eraseStatusLen);
        // The bitmap size taken from the two length bytes must fit in the bytes after offset 19.
        if (eraseStatusLen < 0 || data.length - 19 < eraseStatusLen)
            return false;

        byte[] eraseStatus = new byte[eraseStatusLen];
        System.arraycopy(data, 19, eraseStatus, 0, eraseStatusLen);
        LogUtils.logHex(eraseStatus, new StringBuilder("state = eraseStatus: "), logger, name);

        // Bitmaps are appended in arrival order and isCompleted reads the buffer as one continuous
        // bitmap; responses of other roles still mark their request done above.
        if (role == 0x00) {
            // only role 0 contributes to the erase bitmap
            totalBits += totalBitNum;
            try {
                eraseStatusBuffer.write(eraseStatus);
                statusResponses += 1;
                logger.d(name, "state = " + String.format("GetPartitionEraseStatus: %d / %d", statusResponses, queuedCount));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
