/*
 * Reads each role's firmware image into 4096-byte PartitionData entries, asks the device for
 * erase-status bitmaps covering that image, and writes each bit back onto the matching partition's
 * erased flag. onStart fills the static FotaStage partition maps and block counts, which
 * TwsCompareStep also reads, and queues one request per partitionSize fragment. onReceive collects
 * the reply bitmaps for each role in arrival order. When every request has answered, isCompleted
 * applies the bits through updateEraseStatus and picks a stage type from the resulting counts.
 */
package fota.tws;

import app.device.DeviceRole2;
import logging.LogUtils;
import race.RaceCommand;
import race.RaceCommand2;
import lorvevel.fota.manager.RaceFotaManager;
import z4.FotaStage;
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
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TwsEraseStatusStep extends FotaStage {
    /**
     * Number of requests queued by onStart; completedCount counts accepted replies against it in
     * the progress log.
     */
    public int queuedSize;
    public int completedCount;
    public int agentPartitionCount;
    public int agentErasedCount;
    /**
     * Sum over role-0 replies of the reported length divided by 4096, which is the number of bits
     * updateEraseStatus may apply for role 0; partnerEraseBlocks is the role-1 counterpart.
     */
    public int agentEraseBlocks;
    public int partnerPartitionCount;
    public int partnerErasedCount;
    public int partnerEraseBlocks;
    /**
     * Role-0 bitmaps appended in reply order. Bit i of the result is applied to the i-th partition
     * in map order, so the order in which replies arrive decides which partition each bit reaches.
     */
    public final ByteArrayOutputStream agentEraseStatus;
    public final ByteArrayOutputStream partnerEraseStatus;

    public TwsEraseStatusStep(RaceFotaManager manager) {
        super(manager);
        this.queuedSize = 0;
        this.completedCount = 0;
        this.agentEraseStatus = new ByteArrayOutputStream();
        this.partnerEraseStatus = new ByteArrayOutputStream();
        this.commandId = 1075;
        this.expectedRaceType = 93;
        this.tag = "23_TwsGetEraseStatusExt";
    }

    @Override
    public final void onStart() {
        this.logger.d("", "fota_step = TWS Get Partition Erase Status");
        RaceFotaManager manager = this.manager;
        InputStream agentStream = manager.agentFileStream;
        InputStream partnerStream = manager.partnerFileStream;
        FotaStage.agentPartitions = new LinkedHashMap<>();
        FotaStage.partnerPartitions = new LinkedHashMap<>();
        DeviceRole2 role = DeviceRole2.AGENT;
        // While manager.agentIsRight the roles are swapped: the agent stream fills partnerPartitions
        // and the partner stream fills agentPartitions. updateEraseStatus applies the same swap
        // when it writes bits back.
        Map agentMap = manager.agentIsRight ? FotaStage.partnerPartitions : FotaStage.agentPartitions;
        this.loadPartitions(role, agentStream, (LinkedHashMap<String, PartitionData>) agentMap);
        role = DeviceRole2.PARTNER;
        Map partnerMap = manager.agentIsRight ? FotaStage.agentPartitions : FotaStage.partnerPartitions;
        this.loadPartitions(role, partnerStream, (LinkedHashMap<String, PartitionData>) partnerMap);
        this.queuedSize = commandQueue.size();
        this.completedCount = 0;
        // Computes size * 16 / blockSize rounded up: 100 partitions with blockSize 1024 give 1600
        // / 1024 = 1 remainder 576, so 2.
        int agentBlocks = FotaStage.agentPartitions.values().size() * 16 / FotaStage.blockSize;
        FotaStage.agentBlockCount = agentBlocks;
        if (FotaStage.agentPartitions.values().size() * 16 % FotaStage.blockSize != 0) {
            FotaStage.agentBlockCount = agentBlocks + 1;
        }
        int partnerBlocks = FotaStage.partnerPartitions.values().size() * 16 / FotaStage.blockSize;
        FotaStage.partnerBlockCount = partnerBlocks;
        if (FotaStage.partnerPartitions.values().size() * 16 % FotaStage.blockSize != 0) {
            FotaStage.partnerBlockCount = partnerBlocks + 1;
        }
        this.logger.d(this.tag, "variable = mInitialQueuedSize: " + this.queuedSize);
    }

    @Override
    public final boolean isCompleted() {
        // Waits until every request in commandMap has been marked received by onReceive.
        for (RaceCommand2 command : this.commandMap.values()) {
            if (!command.isReceived()) {
                return false;
            }
        }
        this.logger.d(this.tag, "state = all resp collected");
        // 0 and 1 are the roles carried in the replies; updateEraseStatus maps them onto the
        // partition maps with the same swap as onStart.
        this.updateEraseStatus((byte) 0, this.agentEraseBlocks, this.agentEraseStatus.toByteArray());
        this.updateEraseStatus((byte)1, this.partnerEraseBlocks, this.partnerEraseStatus.toByteArray());
        List<PartitionData> agentList = new ArrayList<>(FotaStage.agentPartitions.values());
        List<PartitionData> partnerList = new ArrayList<>(FotaStage.partnerPartitions.values());
        // All partitions erased on both sides gives CompareErase_stages; otherwise both first
        // partitions erased gives Compare_stages; in any other case stageType is left unchanged.
        // Both maps must be non-empty for get(0).
        if (this.agentErasedCount == this.agentPartitionCount && this.partnerErasedCount == this.partnerPartitionCount) {
            this.logger.d(this.tag, "state = SKIP_TYPE.CompareErase_stages");
            this.stageType = StageType.CompareErase_stages;
        } else if (agentList.get(0).erased && partnerList.get(0).erased) {
            this.logger.d(this.tag, "state = SKIP_TYPE.Compare_stages");
            this.stageType = StageType.Compare_stages;
        }
        return true;
    }

    @Override
    public final boolean onReceive(byte[] packet, byte eventType, int raceType) {
        // A reply needs race type 93, event type 0 and at least 19 bytes: task id at 7, role at 8,
        // address at 9-12, length at 13-16 and a two-byte status size at 17-18, with the bitmap
        // starting at 19.
        if (raceType != 93) {
            this.logger.d(this.tag, "variable = raceType: " + raceType);
            return false;
        } else if (eventType != 0) {
            return false;
        } else if (packet == null || packet.length < 19) {
            return false;
        } else {
            int offset = 7;
            byte taskId = packet[offset];
            byte role = packet[++offset];
            this.logger.d(this.tag, "variable = role: " + role);
            byte[] partitionAddress = new byte[4];
            System.arraycopy(packet, ++offset, partitionAddress, 0, 4);
            LogUtils.logBytes(partitionAddress, new StringBuilder("variable = partitionAddress: "), this.logger, this.tag);
            offset += 4;
            byte[] partitionLength = new byte[4];
            System.arraycopy(packet, offset, partitionLength, 0, 4);
            int totalBitNum = ByteUtils.bytesToInt(partitionLength);
            this.logger.d(this.tag, "variable = partitionLength: " + ByteUtils.bytesToHex(partitionLength));
            // One status bit for each 4096-byte partition: a length of 65536 gives 16 bits.
            totalBitNum /= 4096;
            this.logger.d(this.tag, "variable = totalBitNum: " + totalBitNum);
            byte[] eraseStatusSize = new byte[2];
            System.arraycopy(packet, offset += 4, eraseStatusSize, 0, 2);
            LogUtils.logBytes(eraseStatusSize, new StringBuilder("variable = eraseStatusSize: "), this.logger, this.tag);
            int eraseStatusByteLen = ByteUtils.toUnsignedShort(eraseStatusSize[1], eraseStatusSize[0]);
            this.logger.d(this.tag, "variable = eraseStatusByteLen: " + eraseStatusByteLen);
            // offset is 17 here, so the bitmap must fit in the bytes from 19 onward; a 30-byte
            // packet allows at most 11 status bytes.
            if (eraseStatusByteLen > packet.length - (offset + 2)) {
                return false;
            }
            byte[] eraseStatus = new byte[eraseStatusByteLen];
            System.arraycopy(packet, offset += 2, eraseStatus, 0, eraseStatusByteLen);
            this.logger.d(this.tag, "variable = eraseStatus: " + ByteUtils.bytesToHex(eraseStatus));
            // Same key format that loadPartitions uses for commandMap: address hex followed by
            // role hex.
            String commandKey = ByteUtils.bytesToHex(partitionAddress) + ByteUtils.byteToHex(role);
            RaceCommand2 target = this.commandMap.get(commandKey);
            if (target == null) {
                // A reply for an unknown address and role is accepted, but it changes no count and
                // no bitmap.
                return true;
            } else if (target.isReceived()) {
                return false;
            } else {
                target.markReceived();
                // Role 0 goes to the agent totals; any other role value goes to the partner
                // totals.
                if (role == 0) {
                    this.agentEraseBlocks += totalBitNum;
                    try {
                        this.agentEraseStatus.write(eraseStatus);
                    } catch (IOException e) {
                        this.logger.e(e);
                    }
                } else {
                    this.partnerEraseBlocks += totalBitNum;

                    try {
                        this.partnerEraseStatus.write(eraseStatus);
                    } catch (IOException e) {
                        this.logger.e(e);
                    }
                }
                ++this.completedCount;
                this.logger.d(this.tag, "state = " + String.format("GetPartitionEraseStatus: %d / %d", this.completedCount, this.queuedSize));
                return true;
            }
        }
    }

    /**
     * Bits are read most significant first: bit 0 is mask 128 of byte 0, and bit 9 is mask 64 of
     * byte 1. Only min(totalBitNum, 8 × byte count, partition count) bits are applied; later
     * partitions keep their erased flag.
     */
    public final void updateEraseStatus(byte targetRole, int totalBitNum, byte[] byteArray) {
        // 1：拿bit數組對應位是否被設置值
        this.logger.d(this.tag, "state = role:" + targetRole + "; isRight:" + this.manager.agentIsRight);
        int eraseBlocksCount = 0;
        boolean isAgent = (targetRole == 0);
        final Map<String, PartitionData> targetMap =
                ((isAgent) ^ this.manager.agentIsRight) ? FotaStage.agentPartitions : FotaStage.partnerPartitions;
        List<PartitionData> targets = new ArrayList<>(targetMap.values());
        int bitLimit = Math.min(totalBitNum, Math.min(byteArray.length * 8, targets.size()));
        for (int i = 0; i < bitLimit; ++i) {
            int index = i / 8;
            int mask = 128 >> (i % 8);
            boolean isErased = (byteArray[index] & mask) == mask;
            targets.get(i).erased = isErased;
            if (isErased) {
                ++eraseBlocksCount;
            }

            this.logger.d(this.tag, "state = partition " + i + " isErased: " + isErased);
        }

        // Counts are stored by reply role even when targetMap is the swapped map; isCompleted
        // compares each erased count only with the partition count set in the same branch.
        if (targetRole == 0) {
            this.agentPartitionCount = targetMap.size();
            this.agentErasedCount = eraseBlocksCount;
        } else {
            this.partnerPartitionCount = targetMap.size();
            this.partnerErasedCount = eraseBlocksCount;
        }
    }

    /**
     * Reads fw to its end in 4096-byte chunks, making one PartitionData per read keyed by the hex
     * of its address, with addresses rising by 0x1000 from the role's base. It then queues
     * erase-status requests covering the same range.
     */
    public final void loadPartitions(DeviceRole2 role, InputStream fw, LinkedHashMap<String, PartitionData> targetPartitionsMap) {
        int addrBase = (role == DeviceRole2.AGENT) ? manager.partitionAddress : manager.partnerPartitionAddress;
        byte[] buffer = new byte[4096];
        Arrays.fill(buffer, (byte) 0xFF);

        Map<String, RaceCommand2> compareCommandMap = this.commandMap;
        ConcurrentLinkedQueue<RaceCommand2> compareCommandQueue = this.commandQueue;
        try {
            int bytesRead, totalRead = 0;
            while ((bytesRead = fw.read(buffer)) != -1) {
                // every read counts as a full 4096-byte block
                totalRead += 4096;
                byte[] headBinary = ByteUtils.allocateBytes(addrBase);
                String headerString = ByteUtils.bytesToHex(headBinary);
                PartitionData p = new PartitionData(headBinary, buffer, bytesRead);
                targetPartitionsMap.put(headerString, p);
                addrBase += 0x1000;
            }

            // One request covers partitionSize bytes, plus one more for any remainder. With
            // partitionSize 65536 and 18 reads, totalRead is 73728, which gives one full request
            // and a second for 8192 bytes.
            int numFragments = totalRead / FotaStage.partitionSize;
            int remaining = totalRead % FotaStage.partitionSize;
            byte[] dummyHash = ByteUtils.allocateBytes(FotaStage.partitionSize);
            byte[] realHash = ByteUtils.allocateBytes(remaining);

            // The base address restarts so that each request address lines up with the first
            // partition of its fragment.
            addrBase = (role == DeviceRole2.AGENT) ? manager.partitionAddress : manager.partnerPartitionAddress;
            int index = 0;
            for (; index < numFragments; index++) {
                byte[] addressBinary = ByteUtils.allocateBytes(addrBase);
                // This key lets onReceive find the request from the address and role echoed in the
                // reply.
                String map_key = ByteUtils.bytesToHex(addressBinary) + ByteUtils.byteToHex(role.getId());
                RaceCommand raceCommand = new RaceCommand(role.getId(), manager.lastOpcode, addressBinary, dummyHash, 1);
                compareCommandQueue.offer(raceCommand);
                compareCommandMap.put(map_key, raceCommand);
                addrBase += FotaStage.partitionSize;
            }

            if (remaining > 0) {
                byte[] addressBytes = ByteUtils.allocateBytes(addrBase);
                String mapKey = ByteUtils.bytesToHex(addressBytes) + ByteUtils.byteToHex(role.getId());
                RaceCommand raceCommand = new RaceCommand(role.getId(), manager.lastOpcode, addressBytes, realHash, 1);
                compareCommandQueue.offer(raceCommand);
                compareCommandMap.put(mapKey, raceCommand);
            }

        } catch (IOException e) {
            // A read error is reported through notifyError; partitions and requests added before
            // the error stay in place.
            manager.notifyError(e.getMessage());
        }
    }
}
