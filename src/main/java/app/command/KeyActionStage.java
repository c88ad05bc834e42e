/*
 * Reads or writes the device's key-action settings, chosen by which constructor runs. In read
 * mode, sendRequest queues an empty request and onResponse splits the reply into GestureState
 * structs. It then derives one action value per key slot, fills any slot without one with 209,
 * appends the entries to the shared GestureState.entries and notifies listeners. In write mode,
 * sendRequest sends two fixed prefix bytes plus the UTF-8 name, and onResponse only records the
 * reply status. The fields content and data change type with the mode: a String and a byte array
 * when writing, a GestureState list and a Byte-to-Integer map when reading.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import app.device.DeviceRole2;
import app.gesture.GestureEntry;
import app.gesture.GestureState;
import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyActionStage extends BaseStage {
    /**
     * Fixed at construction: 0 selects the read branches of sendRequest and onResponse, 1 the
     * write branches.
     */
    public final int mode;
    /**
     * Holds the name String in write mode; in read mode it becomes the parsed GestureState list
     * that containsKeyEntry scans.
     */
    public Serializable content;
    /**
     * Holds the encoded name bytes in write mode; in read mode it holds the slot-key to
     * action-value map that onResponse rebuilds on each reply.
     */
    public Object data;

    /**
     * Rejects names whose UTF-8 encoding is longer than 30 bytes: a 31-byte name throws, while a
     * 30-byte name is accepted with messageId 2561 and packetType 91.
     */
    public KeyActionStage(MmiManager mmiManager, String deviceName) throws Exception {
        super(mmiManager);
        this.mode = 1;
        this.content = deviceName;
        this.data = deviceName.getBytes(StandardCharsets.UTF_8);
        if (this.data == null) {
            throw new Exception("invalid device name");
        }
        else if (((byte[])this.data).length > 30) {
            throw new Exception("invalid device name");
        }
        else {
            this.messageId = 2561;
            this.packetType = 91;
        }
    }

    /**
     * The stage name is the key under which sendRequest stores the pending packet and onResponse
     * looks it up.
     */
    public KeyActionStage(MmiManager mmiManager) {
        super(mmiManager);
        this.mode = 0;
        this.content = new ArrayList();
        this.data = new HashMap();
        this.name = "MmiStageGetKeyActionFromRam";
        this.messageId = 2571;
        this.packetType = 93;
    }

    @Override
    public void sendRequest() {
        switch (this.mode) {
            case 0: {
                // The read request has no payload, and its id 2571 is the one onResponse requires
                // before parsing.
                CommandPacket packet = new CommandPacket((byte) 90, 2571, (byte[]) null);
                this.outQueue.offer(packet);
                this.pendingPackets.put(this.name, packet);
                return;
            }
            default: {
                byte[] nameBytes = (byte[]) this.data;
                byte[] request = new byte[nameBytes.length + 2];
                // The request is two fixed prefix bytes followed by the name bytes, so its length
                // is the name length plus 2, at most 32.
                request[0] = 3;
                request[1] = -14;
                System.arraycopy(nameBytes, 0, request, 2, nameBytes.length);
                // sendBytes uses this.messageId, which is 2561 after the name constructor.
                this.sendBytes(request);
                return;
            }
        }
    }

    @Override
    public final void onResponse(int msgId, byte[] respBytes, byte respStatus, int respType) {
        String relay = "Relay";
        switch (this.mode) {
            case 0:
                // The "Relay" marker is added to the log only when isPartner is set.
                this.logger.d(this.name, new StringBuilder("MmiStageGetKeyActionFromRam ").append(!this.isPartner ? "" : relay)
                        .append(" resp packet: ").append(ByteUtils.toHexString(respBytes)).toString());
                // Replies with any other message id are ignored: no packet status, succeeded or
                // resultCode changes.
                if (msgId == 2571) {
                    // A reply of 6 bytes or fewer holds nothing past the header, so every slot
                    // gets action value 209.
                    if (respBytes.length <= 6) {
                        this.logger.d(this.name, "It doesn't exist key action setting.");
                        ArrayList<GestureEntry> defaultEntries = new ArrayList<>();
                        // The slot order is key 0 followed by the three GestureState slot
                        // constants, the same order used in the parsed branch.
                        byte[] keys = {0, GestureState.SLOT_1, GestureState.SLOT_2, GestureState.SLOT_3};
                        for (int slot = 0; slot < 4; slot++) {
                            defaultEntries.add(new GestureEntry(this.keyActionCode(keys[slot]), 209));
                        }
                        for (GestureEntry entry : defaultEntries) {
                            // GestureState.entries is accessed through the class and is only
                            // appended to here, so entries build up across replies and across
                            // agent and partner reads.
                            GestureState.entries.add(entry);
                        }
                        this.listenerManager.notifyGetKeyMap((this.isPartner ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId());
                    } else {
                        // Only the bytes after the 6-byte header carry settings.
                        byte[] settingBytes = new byte[respBytes.length - 6];
                        System.arraycopy(respBytes, 6, settingBytes, 0, respBytes.length - 6);
                        this.content = null;
                        String settingString = ByteUtils.bytesToString(settingBytes);
                        this.logger.d(this.name, LogUtils.concat("gesture setting string: ", settingString));
                        ArrayList<GestureEntry> gestureEntries = new ArrayList<>();
                        String upperSetting = settingString.toUpperCase();
                        ArrayList<GestureState> keyStructs = new ArrayList<>();
                        // each key struct is 16 hex characters long
                        int structCount = upperSetting.length() / 16;
                        // Integer division drops a short remainder: a 40-character string yields 2
                        // structs, and the last 8 characters are ignored.
                        for (int index = 0; index < structCount; index++) {
                            String struct = upperSetting.substring(index * 16, (index + 1) * 16);
                            keyStructs.add(new GestureState(struct));
                        }
                        // containsKeyEntry reads this list, so it must be set before the slot loop
                        // below.
                        this.content = keyStructs;
                        this.logger.d(this.name, "parseKeyStruct().");
                        if ((HashMap) this.data == null) {
                            this.data = new HashMap();
                        }
                        ((HashMap) this.data).clear();
                        byte[] keys = {0, GestureState.SLOT_1, GestureState.SLOT_2, GestureState.SLOT_3};

                        for (int slot = 0; slot < 4; slot++) {
                            byte key = keys[slot];
                            // A slot counts as default only if a struct has action 0 and a value
                            // equal to the encoding of 0; that case maps to 0.
                            int defaultAction = GestureState.encodeAction((short) 0);
                            boolean hasDefault = false;
                            List structs = (List) this.content;
                            if (structs != null && structs.size() != 0) {
                                for (int index = 0; index < ((List) this.content).size(); index++) {
                                    GestureState struct = (GestureState) ((List) this.content).get(index);
                                    if (struct.key == key && struct.action == 0 && struct.value == defaultAction) {
                                        hasDefault = true;
                                        break;
                                    }
                                }
                            }

                            if (hasDefault) {
                                ((HashMap) this.data).put(keys[slot], 0);
                            }

                            // The checks run in a fixed order and each later match overwrites the
                            // earlier one. For example, a slot with structs for actions 10 and 90
                            // ends with value 6, not 1.
                            if (this.containsKeyEntry(keys[slot], (short) 10)) {
                                ((HashMap) this.data).put(keys[slot], 1);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 11)) {
                                ((HashMap) this.data).put(keys[slot], 2);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 148)) {
                                ((HashMap) this.data).put(keys[slot], 3);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 139)) {
                                ((HashMap) this.data).put(keys[slot], 5);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 90)) {
                                ((HashMap) this.data).put(keys[slot], 6);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 91)) {
                                ((HashMap) this.data).put(keys[slot], 7);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 189)) {
                                ((HashMap) this.data).put(keys[slot], 10);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 83)) {
                                ((HashMap) this.data).put(keys[slot], 8);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 51)) {
                                ((HashMap) this.data).put(keys[slot], 160);
                            }

                            if (this.containsKeyEntry(keys[slot], (short) 97)) {
                                ((HashMap) this.data).put(keys[slot], 208);
                            }
                        }

                        // Slots with no matching struct are collected here and given 209, the same
                        // value used when no settings exist.
                        ArrayList missingKeys = new ArrayList<>();
                        for (int slot = 0; slot < 4; slot++) {
                            boolean present = false;
                            Iterator iterator = ((HashMap) this.data).entrySet().iterator();
                            while (iterator.hasNext()) {
                                // Keys are Byte because the byte slot keys were boxed on put.
                                if (((Byte) ((Map.Entry) iterator.next()).getKey()).byteValue() == keys[slot]) {
                                    present = true;
                                    break;
                                }
                            }
                            if (!present) {
                                missingKeys.add(Byte.valueOf(keys[slot]));
                            }
                        }

                        for (int index = 0; index < missingKeys.size(); index++) {
                            ((HashMap) this.data).put(missingKeys.get(index), 209);
                        }

                        HashMap actionMap = (HashMap) this.data;
                        if (actionMap != null && actionMap.size() != 0) {
                            // HashMap iteration order is unspecified, so entries are appended in
                            // no fixed slot order.
                            for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.data).entrySet()) {
                                gestureEntries.add(new GestureEntry(this.keyActionCode(((Byte) entry.getKey()).byteValue()),
                                        ((Integer) entry.getValue()).intValue()));
                            }
                        }

                        for (GestureEntry entry : gestureEntries) {
                            GestureState.entries.add(entry);
                        }

                        this.listenerManager.notifyGetKeyMap((this.isPartner ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId());
                    }

                    ((CommandPacket) this.pendingPackets.get(this.name)).status = CommandStatus.Success;
                    // Both read outcomes, empty and parsed, end as success with result 0 once the
                    // pending packet has been marked Success.
                    this.succeeded = true;
                    this.resultCode = 0;
                }
                return;
            // In write mode only the status byte matters: 0 marks the pending packet Success and
            // any other value NotSend. succeeded and resultCode are not set here.
            default: {
                this.logger.d(this.name, new StringBuilder().append(!this.isPartner ? "" : relay)
                        .append(" resp status: ").append(respStatus).toString());
                (this.isPartner ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId();
                // Listeners are only visited to log when no flow is running; nothing is delivered
                // to them.
                for (DeviceHandler handler : this.listenerManager.listeners.values()) {
                    if (handler != null) {
                        DeviceNotifier notifier = (DeviceNotifier) handler;
                        if (LorvevelSdkManager.runningFlow == null) {
                            LorvevelDeviceControlImpl control = notifier.manager;
                            control.logger.d(control.logTag, "state = mRunningFlow is null");
                        }
                    }
                }
                CommandPacket packet = (CommandPacket) this.pendingPackets.get(this.name);
                if (respStatus == 0) {
                    packet.status = CommandStatus.Success;
                } else {
                    packet.status = CommandStatus.NotSend;
                }
                return;
            }
        }
    }

    /**
     * Linear scan over the parsed structs; it returns false when content is null or empty, for
     * example before any reply has been parsed.
     */
    public final boolean containsKeyEntry(byte key, short action) {
        List structs = (List) this.content;
        if (structs != null && structs.size() != 0) {
            for (int index = 0; index < ((List) this.content).size(); index++) {
                GestureState struct = (GestureState) ((List) this.content).get(index);
                if (struct.key == key && struct.action == action) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces any earlier pending packet stored under the same stage name.
     */
    public void sendBytes(byte[] payload) {
        CommandPacket packet = new CommandPacket((byte) 90, this.messageId, payload);
        this.outQueue.offer(packet);
        this.pendingPackets.put(this.name, packet);
    }

    // Maps a key slot to its action code; the side decides between the odd and even code.
    public final int keyActionCode(byte key) {
        // The swap is true for a partner stage when flipRoles is false, and for an agent stage
        // when it is true. For example, a partner with flipRoles false maps key 0 to 2 and SLOT_3
        // to 8.
        boolean swapped;
        if (this.isPartner) {
            swapped = !BaseStage.flipRoles;
        } else {
            swapped = BaseStage.flipRoles;
        }

        if (key == 0) {
            return swapped ? 2 : 1;
        }
        if (key == GestureState.SLOT_1) {
            return swapped ? 4 : 3;
        }
        if (key == GestureState.SLOT_2) {
            return swapped ? 6 : 5;
        }
        if (key == GestureState.SLOT_3) {
            return swapped ? 8 : 7;
        }
        // Any key other than the four slots gives -1.
        return -1;
    }
}
