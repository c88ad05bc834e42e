/*
 * Decides for each device role how much of a firmware update can be skipped, by comparing hashes
 * the device reports against digests built from the local image. onStart reads the partition maps
 * that TwsEraseStatusStep fills in FotaStage. For each role whose first partition is not erased,
 * queueCompareRequests stores expected hashes and queues hash requests keyed by address hex plus
 * role hex. onReceive marks the matching command received and stores the 32-byte hash it carries.
 * When every command has answered, isCompleted runs resolveSkipType for roles "0" and "1" and
 * combines the two results into this stage's stageType and the manager's.
 */
package fota.tws;

import app.device.DeviceRole2;
import text.StringUtils;
import race.RaceCommand;
import race.RaceCommand2;
import lorvevel.fota.manager.RaceFotaManager;
import z4.FotaStage;
import fota.core.PartitionData;
import fota.core.PartitionKey;
import fota.core.StageType;
import util.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TwsCompareStep extends FotaStage {
    /**
     * Number of commands queued at the end of onStart; comparedCount counts replies against it in
     * the progress log in onReceive.
     */
    public int queuedSize;
    public int comparedCount;
    /**
     * Groups from each role's leading run of not-erased partitions, keyed by the group's first
     * partition address and the role; resolveSkipType clears selected on every member of a group
     * whose hash matches.
     */
    public LinkedHashMap<PartitionKey, List<PartitionData>> unerasedGroups;
    public LinkedHashMap<PartitionKey, PartitionData> partitionsByKey;
    /**
     * Last entry of each role's full partition list, keyed "0" or "1". resolveSkipType compares
     * its address with the last requested partition to tell whether the whole image already
     * matches.
     */
    public LinkedHashMap<String, PartitionData> lastPartitionByRole;
    /**
     * Expected group digests. The received* maps hold the hashes the device reported for the same
     * keys, and onReceive uses membership here or in partitionHashes to decide where a reply goes.
     */
    public LinkedHashMap<PartitionKey, byte[]> groupHashes;
    public LinkedHashMap<PartitionKey, byte[]> partitionHashes;
    public LinkedHashMap<PartitionKey, byte[]> receivedGroupHashes;
    public LinkedHashMap<PartitionKey, byte[]> receivedPartitionHashes;
    /**
     * Staging queue filled by queueCompareRequests for both roles and moved into commandQueue at
     * the end of onStart.
     */
    public ConcurrentLinkedQueue<RaceCommand2> pendingRequests;

    public TwsCompareStep(RaceFotaManager manager) {
        super(manager);
        this.queuedSize = 0;
        this.comparedCount = 0;
        this.commandId = 1073;
        this.expectedRaceType = 93;
        this.tag = "24_TwsCompareExt";
    }

    @Override
    public final void onStart() {
        this.logger.d("", "fota_step = TWS Compare Partition");
        this.unerasedGroups = new LinkedHashMap<>();
        this.partitionsByKey = new LinkedHashMap<>();
        this.lastPartitionByRole = new LinkedHashMap<>();
        this.groupHashes = new LinkedHashMap<>();
        this.partitionHashes = new LinkedHashMap<>();
        this.receivedGroupHashes = new LinkedHashMap<>();
        this.receivedPartitionHashes = new LinkedHashMap<>();
        this.pendingRequests = new ConcurrentLinkedQueue<>();
        byte[] dummyHash = new byte[4096];
        Arrays.fill(dummyHash, (byte) 0xFF);
        try {
            // 準備工作
            // 1. 拿到最後ptn，等待比較完成後，若對應則all_stages，反之則為erase_stages
            // 2. 當前沒有被erase的ptn(分組)，需與從holter拿到的對應ptn的hash比較
            ArrayList<PartitionData> agentPtnList;
            ArrayList<PartitionData> partnerPtnList;
            // Same role swap as the erase-status step while manager.agentIsRight.
            if(manager.agentIsRight){
                agentPtnList = new ArrayList<>(FotaStage.partnerPartitions.values());
                partnerPtnList = new ArrayList<>(FotaStage.agentPartitions.values());
            }else{
                agentPtnList = new ArrayList<>(FotaStage.agentPartitions.values());
                partnerPtnList = new ArrayList<>(FotaStage.partnerPartitions.values());
            }
            // not erase
            if(!agentPtnList.get(0).erased){
                this.queueCompareRequests((byte) 0, agentPtnList);
            }
            if(!partnerPtnList.get(0).erased) {
                this.queueCompareRequests((byte) 1, partnerPtnList);
            }
        } catch (Exception e) {
            this.logger.e(e);
            return;
        }

        RaceCommand2 raceCommand;

        // Requests move to commandQueue only after both roles are prepared, so an exception during
        // preparation returns before anything reaches the queue.
        while ((raceCommand = this.pendingRequests.poll()) != null) {
            this.commandQueue.add(raceCommand);
        }

        this.queuedSize = this.commandQueue.size();
        this.comparedCount = 0;
    }

    @Override
    public final boolean isCompleted() {
        // Each command in commandMap must first be marked received by onReceive; until then the
        // stage reports not completed.
        for (RaceCommand2 command : this.commandMap.values()) {
            if (!command.isReceived()) {
                return false;
            }
        }

        // "0" and "1" match the String.valueOf(Byte) role keys written by queueCompareRequests.
        StageType l_agentSkipType = this.resolveSkipType(String.valueOf(0));
        StageType l_clientSkipType = this.resolveSkipType(String.valueOf(1));
        // The manager gets the client result unchanged, while this stage's stageType below depends
        // on both results.
        this.manager.stageType = l_clientSkipType;

        this.logger.d(this.tag, "variable = agentSkipType: " + l_agentSkipType.toString());
        this.logger.d(this.tag, "variable = clientSkipType: " + l_clientSkipType.toString());
        // Default when neither branch applies. For example, agent None with client Erase gives
        // Client_Erase_stages; agent Erase with client All gives Erase_stages and also switches
        // defaultRole to PARTNER; agent All gives All_stages whatever the client result.
        this.stageType = StageType.Sinlge_StateUpdate_stages;

        if (l_agentSkipType == StageType.All_stages ) {
            this.stageType = StageType.All_stages;
        } else if (l_clientSkipType == StageType.All_stages || l_clientSkipType == StageType.Erase_stages) {
            this.stageType = (l_agentSkipType == StageType.Erase_stages) ? StageType.Erase_stages
                    : StageType.Client_Erase_stages;
        }

        if (l_clientSkipType == StageType.All_stages) {
            RaceFotaManager.defaultRole = DeviceRole2.PARTNER;
            this.logger.d(this.tag, "state = client SKIP All_stages, variable = mProgressRoleIndex: "
                    + RaceFotaManager.defaultRole.toString());
        }
        this.logger.d(this.tag, "variable = mSkipType: " + this.stageType.toString());
        return true;
    }

    @Override
    public final boolean onReceive(byte[] packet, byte eventType, int raceType) {
        // A reply needs race type 93, event type 0 and at least 49 bytes: task id at 7, role at 8,
        // address at 9-12, length at 13-16 and a 32-byte hash at 17-48.
        if (raceType != 93) {
            this.logger.d(this.tag, "variable = raceType: " + raceType);
            return false;
        } else if (eventType != 0) {
            return false;
        } else if (packet == null || packet.length < 49) {
            return false;
        } else {
            int offset = 7;
            byte taskId = packet[offset];
            byte role = packet[++offset];
            byte[] partitionAddress = new byte[4];
            System.arraycopy(packet, ++offset, partitionAddress, 0, 4);
            byte[] partitionLength = new byte[4];
            System.arraycopy(packet, (offset+=4), partitionLength, 0, 4);
            byte[] sha2 = new byte[0x20];
            System.arraycopy(packet, (offset+=4), sha2, 0, 32);

            // Same key format as the commandMap entries built in queueCompareRequests, so a reply
            // finds the request for its address and role.
            String compareKey = ByteUtils.bytesToHex(partitionAddress) + ByteUtils.byteToHex(role);
            PartitionKey key = new PartitionKey();
            key.address = ByteUtils.bytesToHex(partitionAddress);
            key.role = String.valueOf(role);
            RaceCommand2 target = this.commandMap.get(compareKey);
            if (target != null) {
                // A repeated reply for a command already received is rejected without touching the
                // counter or the hashes.
                if (target.isReceived()) {
                    return false;
                }
                target.markReceived();
                ++this.comparedCount;
                this.logger.d(this.tag, "state = " + String.format("Comparing: %d / %d", this.comparedCount, this.queuedSize));
            }
            // The hash is stored even when no command matched. A key known to neither expected map
            // is dropped, but the reply still returns true.
            if(this.groupHashes.containsKey(key)){
                this.receivedGroupHashes.put(key, sha2);
            }else if(this.partitionHashes.containsKey(key)){
                this.receivedPartitionHashes.put(key, sha2);
            }
            return true;
        }
    }

    /**
     * Called once per role from onStart with that role's partitions in map order; the list must be
     * non-empty for the last-entry lookup.
     */
    public final void queueCompareRequests(Byte role, ArrayList<PartitionData> targetPtnList){
        int theLastNotErasedIndex = -1;
        int targetPtnListSize = targetPtnList.size();
        this.lastPartitionByRole.put(String.valueOf(role), targetPtnList.get(targetPtnListSize-1));
        // Only the leading run counts: the scan stops at the first erased partition. For erased
        // flags false, false, true, false the index is 1, and the later not-erased entry is
        // ignored.
        for(int i=0; i <targetPtnListSize; i++){
            if(!targetPtnList.get(i).erased){
                theLastNotErasedIndex = i;
            }else{
                break;
            }
        }

        this.logger.d(this.tag, "variable = theLastNotErasedIndex: " + theLastNotErasedIndex);

        // request the hash of the last not-erased partition
        if(theLastNotErasedIndex >= 0){
            PartitionData target = targetPtnList.get(theLastNotErasedIndex);
            byte[] addressBytes = target.address;
            // Built by ByteUtils.allocateBytes from this partition's length and passed to
            // RaceCommand with the address.
            byte[] dummyHash = ByteUtils.allocateBytes(target.length);
            String mapKey = ByteUtils.bytesToHex(addressBytes) + ByteUtils.byteToHex(role);

            // map for this role.
            PartitionKey key = new PartitionKey();
            key.role = String.valueOf(role);
            key.address = ByteUtils.bytesToHex(addressBytes);
            this.logger.d(this.tag, "variable = target role: " + ByteUtils.byteToHex(role.byteValue()));
            this.partitionsByKey.put(key, target);
            // The partition's own digest is the expected value that resolveSkipType compares with
            // the device's reply for this key.
            this.partitionHashes.put(key, target.digest);

            RaceCommand raceCommand = new RaceCommand(role, this.manager.lastOpcode, addressBytes, dummyHash, 0);
            this.pendingRequests.offer(raceCommand);
            this.commandMap.put(mapKey, raceCommand);
        }

        //判斷是否有未被erase的分組直接request hash
        if(theLastNotErasedIndex > 0){
            // Partitions before the last not-erased one are grouped here; that last one was
            // already requested on its own above.
            List<PartitionData> list = new ArrayList<>();
            byte[] shaBufferGroup = new byte[0];
            PartitionKey key = null;

            int targetCompareReferGroupSize = 0;
            // Group size is partitionSize counted in 4096-byte partitions, and it must be non-zero
            // for the modulo below. With 16 per group and an index of 20, entries 0-15 form one
            // group and entries 16-19 a second one, closed by the i == index - 1 check.
            targetCompareReferGroupSize  = (FotaStage.partitionSize) / 4096;

            for(int i=0; i<theLastNotErasedIndex; i++){
                PartitionData ptnData = targetPtnList.get(i);
                int index = i % targetCompareReferGroupSize;
                if(index == 0){
                    list = new ArrayList<>();
                    shaBufferGroup = new byte[0];
                    // A new group starts every groupSize entries, keyed by its first partition's
                    // address and the role.
                    key = new PartitionKey();
                    key.address = ByteUtils.bytesToHex(ptnData.address);
                    key.role = String.valueOf(role);
                }
                if(!ptnData.erased){
                    list.add(ptnData);
                    shaBufferGroup = com.bumptech.glide.e_2.g(shaBufferGroup, ptnData.data);
                }
                //list end?
                boolean isEnd = (index == targetCompareReferGroupSize -1 );
                if(isEnd || (i==theLastNotErasedIndex-1)){
                    this.unerasedGroups.put(key, list);
                    // The group's expected value is StringUtils.digest over the buffer built from
                    // its members' data.
                    this.groupHashes.put(key, StringUtils.digest(shaBufferGroup));
                }
            }

            // After the second call unerasedGroups holds groups for both roles, so keys of the
            // other role are skipped to avoid requesting them twice.
            for(PartitionKey map_key : this.unerasedGroups.keySet()){
                if(!map_key.role.equals(String.valueOf(role))){
                    continue;
                }
                List<PartitionData> target_list = this.unerasedGroups.get(map_key);
                if(target_list.size() > 0){
                    byte[] addressBytes = target_list.get(0).address;
                    int dummyHashSize = 0;
                    for(PartitionData ptnData : target_list){
                        dummyHashSize += ptnData.length;
                    }
                    // Sized from the total length of the group's partitions, as the single request
                    // above uses one partition's length.
                    byte[] dummyHash = ByteUtils.allocateBytes(dummyHashSize);
                    String mapKey = ByteUtils.bytesToHex(addressBytes) + ByteUtils.byteToHex(role);
                    this.logger.d(this.tag, "variable = target role: " + ByteUtils.byteToHex(role.byteValue()));

                    RaceCommand raceCommand = new RaceCommand(role, this.manager.lastOpcode, addressBytes, dummyHash, 0);
                    this.pendingRequests.offer(raceCommand);
                    this.commandMap.put(mapKey, raceCommand);
                }
            }
        }
    }

    /**
     * Returns Erase_stages when the role has no partition hash, or a matching one and no groups.
     * Returns All_stages when every hash matches and the last requested partition is the image's
     * last, and Erase_stages when all match but it is not. Returns None when any hash differs.
     */
    public final StageType resolveSkipType(String role) {
        StageType skipType = StageType.None;
        List<PartitionKey> mapKeyListTargetSha1 = new ArrayList<>();
        List<PartitionKey> mapKeyListTargetSha2 = new ArrayList<>();
        PartitionKey lastPtnKey = new PartitionKey();

        // queueCompareRequests adds at most one partition key per call, so lastPtnKey ends as the
        // key of this role's single requested partition.
        for(PartitionKey map_key : this.partitionHashes.keySet()){
            if(map_key.role.equals(role)){
                mapKeyListTargetSha2.add(map_key);
                lastPtnKey = map_key;
            }
        }

        if(mapKeyListTargetSha2.size() == 0) {
            this.logger.d(this.tag, "variable = mapKeyListTargetSha2.size() is 0");
            return StageType.Erase_stages;
        }

        for(PartitionKey map_key : this.groupHashes.keySet()){
            if(map_key.role.equals(role)){
                mapKeyListTargetSha1.add(map_key);
            }
        }

        boolean sha2Equal = true;
        for(PartitionKey map_key : mapKeyListTargetSha2){
            byte[] h = this.partitionHashes.get(map_key);
            byte[] h1 = this.receivedPartitionHashes.get(map_key);
            // A missing reply leaves h1 null, so Arrays.equals is false and counts as a mismatch.
            if(!Arrays.equals(h, h1)){
                sha2Equal = false;
            }else{
                // A matching partition gets selected = false; a mismatched one keeps its flag.
                this.partitionsByKey.get(map_key).selected = false;
            }
        }

        if(sha2Equal && mapKeyListTargetSha1.size() == 0) {
            this.logger.d(this.tag, "state = mapKeyListTargetSha1.size() is 0");
            return StageType.Erase_stages;
        }

        //Judgement(1) Sha-1 groups
        boolean sha1Equal = true;
        for(PartitionKey map_key : mapKeyListTargetSha1){
            byte[] h = this.groupHashes.get(map_key);
            byte[] h1 = this.receivedGroupHashes.get(map_key);
            if(!Arrays.equals(h, h1)){
                sha1Equal = false;
            }else{
                // Every member of a matching group gets selected = false, so one group hash
                // decides the flag for up to groupSize partitions.
                for(PartitionData ptnData: this.unerasedGroups.get(map_key)){
                    ptnData.selected = false;
                }
            }
        }

        //Judgement(2) last partition addr
        if(sha1Equal && sha2Equal){
            // Equal addresses mean the leading run of not-erased partitions reached the image's
            // final partition, so the whole image already matches on this side.
            if(Arrays.equals(this.lastPartitionByRole.get(role).address, this.partitionsByKey.get(lastPtnKey).address)) {
                skipType = StageType.All_stages;
            }else{
                skipType = StageType.Erase_stages;
            }
        }

        return skipType;
    }
}
