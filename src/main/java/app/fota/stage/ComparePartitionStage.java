/*
 * Asks the device for digests of the image blocks that hold data and compares them with local
 * digests, to decide which blocks still need writing and which later stages can be skipped.
 * buildCommands resets the maps and, when the first block is not erased, has buildCompareRequests
 * queue requests. There is one request for the last non-erased block and one per group of the
 * blocks before it, each keyed by hex address plus hex role. handleResponse stores each returned
 * digest under a PartitionKey built the same way. Once every pending request is done, isCompleted
 * compares the stored pairs, clears needsWrite on matches and picks nextStage; only role 0 is
 * used.
 */
package app.fota.stage;

import lorvevel.fota.manager.RaceFotaManager;
import text.StringUtils;
import race.RaceCommand;
import race.RaceCommand2;
import fota.FotaStage;
import fota.core.PartitionData;
import fota.core.PartitionKey;
import fota.core.StageType;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ComparePartitionStage extends FotaStage {
    public int queuedCount = 0;
    public int comparedCount = 0;
    /**
     * Maps a group key (the address of the group's first non-erased block, plus the role) to the
     * blocks whose data went into that group's digest; on a match only the non-erased members get
     * needsWrite cleared.
     */
    public HashMap<PartitionKey, List<PartitionData>> partitionGroups;
    /**
     * Holds only the last non-erased block, under its key, so isCompleted can clear its needsWrite
     * flag and compare its address.
     */
    public HashMap<PartitionKey, PartitionData> entriesByKey;
    /**
     * Maps a role string to the last block in the list, erased or not; isCompleted compares its
     * address with the last non-erased block to tell whether erased blocks trail it.
     */
    public HashMap<String, PartitionData> lastEntryByRole;
    /**
     * The received maps are filled by handleResponse only for keys already present locally, so a
     * key with no response stays null there and Arrays.equals reports a mismatch.
     */
    public HashMap<PartitionKey, byte[]> groupDigests;
    public HashMap<PartitionKey, byte[]> expectedDigests;
    public HashMap<PartitionKey, byte[]> receivedGroupDigests;
    public HashMap<PartitionKey, byte[]> receivedExpectedDigests;

    public ComparePartitionStage(RaceFotaManager manager) {
        super(manager);
        commandId = 1073;
        raceType = 93;
        name = "14_CompareExt";
    }

    @Override
    public final void buildCommands() {
        logger.d("", "fota_step = Compare Partition");
        partitionGroups = new HashMap<>();
        entriesByKey = new HashMap<>();
        lastEntryByRole = new HashMap<>();
        groupDigests = new HashMap<>();
        expectedDigests = new HashMap<>();
        receivedGroupDigests = new HashMap<>();
        receivedExpectedDigests = new HashMap<>();

        byte[] emptyPartition = new byte[4096];
        Arrays.fill(emptyPartition, (byte) 0xFF);

        try {
            byte role = 0;
            ArrayList<PartitionData> list;
            // Block order follows the iteration order of partitions; an empty map makes get(0)
            // throw, and the catch logs it and returns before queuedCount and comparedCount are
            // reset.
            list = new ArrayList<>(partitions.values());
            // When the first block is erased no request is queued, so expectedDigests stays empty
            // and isCompleted, once past its pending check, chooses Erase_stages.
            if (!list.get(0).erased) {
                buildCompareRequests(role, list);
            }
        }
        catch (Exception ex) {
            logger.e(ex);
            return;
        }
        queuedCount = commandQueue.size();
        comparedCount = 0;
    }

    @Override
    public final boolean isCompleted() {
        boolean status;
        for (RaceCommand2 packet: pendingResponses.values()) {
            if (!packet.isDone())
                return false;
        }
        //message receipt completed
        logger.d(name, "state = " + "all resp collected");

        // Requests are only ever built for role 0, so only keys whose role string is "0" are
        // checked.
        String role = String.valueOf(0);
        StageType agentSkip = StageType.None;
        status = true;
        List<PartitionKey> pGroups = new ArrayList<>();
        List<PartitionKey> fullPartitions = new ArrayList<>();
        PartitionKey tmpRole_record = new PartitionKey();
        // expectedDigests holds at most one key per role, so tmpRole_record ends as the key of the
        // last non-erased block.
        for (PartitionKey pKey : expectedDigests.keySet()) {
            if (pKey.role.equals(role)) {
                fullPartitions.add(pKey);
                tmpRole_record = pKey;
            }

        }

        if (fullPartitions.size() == 0) agentSkip = StageType.Erase_stages;
        else {
            for (PartitionKey pKey : groupDigests.keySet()) {
                if (pKey.role.equals(role)) pGroups.add(pKey);
            }

            for (PartitionKey pKey : fullPartitions) {
                if (Arrays.equals(expectedDigests.get(pKey), receivedExpectedDigests.get(pKey))) {
                    entriesByKey.get(pKey).needsWrite = false;
                } else {
                    status = false;
                }
            }


            // Reached with every expected digest matching and no groups, as when the only
            // non-erased block is at index 0; a mismatch with no groups falls to the else branch,
            // where result && status is false.
            if (status && pGroups.size() == 0) agentSkip = StageType.Erase_stages;
            else {
                boolean result = true;
                for (PartitionKey pKey : pGroups) {
                    if (Arrays.equals(groupDigests.get(pKey), receivedGroupDigests.get(pKey))) {
                        for (PartitionData pData : partitionGroups.get(pKey)) {
                            if (!pData.erased)
                                pData.needsWrite = false;
                        }
                    } else {
                        result = false;
                    }
                }

                // Example: with all digests matching, if the last block in the list is also the
                // last non-erased one, agentSkip is All_stages; if erased blocks follow it, the
                // addresses differ and agentSkip is Erase_stages; any mismatch leaves None.
                if (result && status) {
                    if (Arrays.equals(lastEntryByRole.get(role).address, entriesByKey.get(tmpRole_record).address))
                        agentSkip = StageType.All_stages;
                    else
                        agentSkip = StageType.Erase_stages;
                }
            }
        }

        // With clientSkip fixed at All_stages, nextStage becomes All_stages or Erase_stages when
        // agentSkip is one of those and is left unchanged when agentSkip is None; the method
        // returns true either way.
        StageType clientSkip = StageType.All_stages;

        logger.d(name, "state = " + "agentSkipType: " + agentSkip.toString());
        logger.d(name, "state = " + "clientSkipType: " + clientSkip.toString());

        if (agentSkip == clientSkip)
            nextStage = clientSkip;
        else if (agentSkip == StageType.Erase_stages)
            nextStage = agentSkip;

        return true;
    }

    @Override
    public final boolean handleResponse(byte[] data, byte status, int len) {
        // The third argument is compared with 93 and logged as the race type.
        if (len != 93) {
            logger.d(name, "state = " + "raceType: " + len);
            return false;
        }
        if (status != 0)
            return false;
        // Layout read below: role at 8, address at 9 to 12, length at 13 to 16 and a 32-byte
        // digest at 17 to 48, so at least 49 bytes are needed.
        if (data.length < 17 + 32)
            return false;

        // comparedCount advances for every response passing the checks above, including a repeat
        // that is then rejected as already done.
        logger.d(name, "state = " + String.format("Comparing: %d / %d", ++comparedCount, queuedCount));
        byte reserved = data[7];
        byte role = data[8];
        byte[] partitionAddress = new byte[4];
        System.arraycopy(data, 9, partitionAddress, 0, 4);
        // Same hex address plus hex role format as the pendingResponses keys built in
        // buildCompareRequests.
        String key = ByteUtils.toHex(partitionAddress) + ByteUtils.byteToHex(role);
        PartitionKey pKey = new PartitionKey();
        pKey.address = ByteUtils.toHex(partitionAddress);
        pKey.role = String.valueOf(role);

        RaceCommand2 packet = pendingResponses.get(key);
        // A response with no matching pending request is not rejected; its digest is still stored
        // if its key is known locally.
        if (packet != null) {
            if (packet.isDone()) {
                return false;
            }
            packet.markDone();
        }
        byte[] partitionLengthbuf = new byte[4];
        System.arraycopy(data, 13, partitionLengthbuf, 0, 4);

        byte[] partitionDigest = new byte[32];
        System.arraycopy(data, 17, partitionDigest, 0, partitionDigest.length);
        // A fresh key object is built here, so these lookups match the keys from
        // buildCompareRequests only if PartitionKey equality compares its address and role fields.
        if (groupDigests.containsKey(pKey))
            receivedGroupDigests.put(pKey, partitionDigest);
        if (expectedDigests.containsKey(pKey))
            receivedExpectedDigests.put(pKey, partitionDigest);
        return true;
    }

    public final void buildCompareRequests(Byte role, ArrayList<PartitionData> list) {
        // lastErasedPartition is just the index of the list's last block, whatever its erased
        // flag.
        int lastErasedPartition = list.size() - 1;
        int lastNonEmptyPartition = -1;
        lastEntryByRole.put(String.valueOf(role), list.get(lastErasedPartition));
        // Scans backwards; lastNonEmptyPartition stays -1 when every block is erased, and then no
        // request is queued.
        for (int i = list.size() - 1; i >= 0; --i) {
            PartitionData part = list.get(i);
            if (!part.erased) {
                lastNonEmptyPartition = i;
                break;
            }
        }

        Map<String, RaceCommand2> compare_pendingResponses = pendingResponses;
        ConcurrentLinkedQueue compare_commandQueue = commandQueue;
        RaceFotaManager man = manager;

        if (lastNonEmptyPartition >= 0) {
            PartitionData lastEntry = list.get(lastNonEmptyPartition);
            // This request covers the last non-erased block alone, with its own length, and its
            // expected digest is the one stored on the block.
            RaceCommand packet = new RaceCommand(role.byteValue(), man.lastOpcode, lastEntry.address, ByteUtils.toBytes(lastEntry.length), 0);
            String key = ByteUtils.toHex(lastEntry.address) + ByteUtils.byteToHex(role);

            PartitionKey pKey = new PartitionKey();
            pKey.role = String.valueOf(role);
            pKey.address = ByteUtils.toHex(lastEntry.address);
            entriesByKey.put(pKey, lastEntry);
            expectedDigests.put(pKey, lastEntry.digest);

            compare_commandQueue.offer(packet);
            compare_pendingResponses.put(key, packet);
        }

        // Groups come only from blocks before the last non-erased one, so a last non-erased block
        // at index 0 yields none.
        if (lastNonEmptyPartition > 0) {
            // number of 4 KB blocks per compare group
            int order = FotaStage.partitionSize / 4096;
            List<PartitionData>  entryGroup = new ArrayList<>();
            byte[] entryGroupData = new byte[0];
            PartitionKey pKey = null;
            for (int i = 0; i < lastNonEmptyPartition; ++i) {
                PartitionData entry = list.get(i);
                int j = i % order;
                if (j == 0) {
                    entryGroup = new ArrayList<>();
                    entryGroupData = new byte[0];
                    pKey = new PartitionKey();
                    pKey.address = ByteUtils.toHex(entry.address);
                    pKey.role = String.valueOf(role);
                }

                // Erased blocks before a group's first non-erased block are left out of its members
                // and digest data, later ones count as 0xFF (and are still written), so a group
                // with only erased blocks sends no request.
                if (!entry.erased) {
                    // pKey enters the maps only when its group closes, so changing its address
                    // here does not disturb HashMap hashing.
                    if (entryGroup.isEmpty())
                        pKey.address = ByteUtils.toHex(entry.address);
                    entryGroup.add(entry);
                    entryGroupData = com.bumptech.glide.e_2.g(entryGroupData, entry.data);
                } else if (!entryGroup.isEmpty()) {
                    byte[] erasedData = new byte[entry.length];
                    Arrays.fill(erasedData, (byte) 0xFF);
                    entryGroup.add(entry);
                    entryGroupData = com.bumptech.glide.e_2.g(entryGroupData, erasedData);
                }

                if (j == order - 1 || i == lastNonEmptyPartition - 1) {
                    // A group of only erased blocks is stored here too, with an empty member list.
                    partitionGroups.put(pKey, entryGroup);
                    groupDigests.put(pKey, StringUtils.digest(entryGroupData));

                }
            }

            // HashMap iteration queues group requests in no set address order, after the
            // last-block request.
            for (List<PartitionData> partGroup : partitionGroups.values()) {
                if (partGroup.size() > 0) {
                    int groupsize = 0;
                    // The first member is the group's first non-erased block, so this key matches
                    // the group's PartitionKey address and the response maps back to the group.
                    byte[] firstAddress = partGroup.get(0).address;
                    for (PartitionData entry : partGroup) {
                        // Example: three 4096-byte members give a requested length of 12288.
                        groupsize += entry.length;
                    }

                    byte[] groupsizeArr = ByteUtils.toBytes(groupsize);
                    String key = ByteUtils.toHex(firstAddress) + ByteUtils.byteToHex(role);
                    RaceCommand packet = new RaceCommand(role.byteValue(), man.lastOpcode, firstAddress, groupsizeArr, 0);

                    compare_commandQueue.offer(packet);
                    compare_pendingResponses.put(key, packet);
                }
            }
        }

    }

}
