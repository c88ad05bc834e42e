/*
 * Has two modes fixed by the constructor. Mode 0 queries the device's key settings and parses the
 * reply into GestureState records. It reduces them to one action code per key, turns those into
 * GestureEntry items added to GestureState.gestureList, and passes them to listeners with the
 * sender role's id. Mode 1 sends a device name of at most 30 UTF-8 bytes and marks its packet by
 * the reply status. keyMap and settings hold different types per mode, so each method casts them
 * by mode; hasKeyFlag and getKeyIndex serve only the mode-0 parsing.
 */
package app.mmi;

import android.support.v4.media.c_2;
import app.control.AB155xDeviceControl;
import app.control.LorvevelSdkManager;
import app.device.DeviceRole2;
import app.gesture.GestureState;
import app.gesture.GestureEntry;
import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import com.lorvevel.liblogger.LorvevelLogger;
import mmi.MmiListener;
import mmi.MmiListenerManager;
import mmi.MmiManager;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyMapStage extends MmiStage {

    /**
     * Mode 0: HashMap from key id byte to action code, rebuilt on each reply. Mode 1: the UTF-8
     * bytes of the device name that send copies into the payload.
     */
    public Object keyMap;
    /**
     * Mode 0: the list of GestureState records parsed from the last reply, read by hasKeyFlag.
     * Mode 1: the device name as passed in.
     */
    public Serializable settings;
    /**
     * 0 for the key-map query, 1 for the name change; send and onResponse switch on it, and any
     * value other than 0 follows the name path.
     */
    public final int mode;

    public KeyMapStage(MmiManager mmiManager) {
        super(mmiManager);

        mode = 0;

        settings = new ArrayList<GestureState>();
        keyMap = new HashMap<Byte, Integer>();

        stageName = "MmiStageGetKeyMap";
        commandId = 2560;
        packetType = 91;
    }

    /**
     * Keeps the base class's stageName, since only the query constructor sets one.
     */
    public KeyMapStage(MmiManager mmiManager, String deviceName) throws Exception {
        super(mmiManager);
        
        mode = 1;
        settings = deviceName;
        byte[] bytes = deviceName.getBytes(StandardCharsets.UTF_8);
        keyMap = bytes;
        // The limit is on encoded bytes, not characters: ten 3-byte characters make exactly 30
        // bytes and pass, while one more such character fails, and the thrown exception leaves no
        // object behind.
        if (bytes == null || bytes.length > 30) {
            throw new Exception("invalid device name");
        }
        commandId = 2561;
        packetType = 91;
    }

    @Override
    public void send() {
        int packetOffset = 2;

        CommandPacket commandPacket;

        switch (mode) {
            case 0:
                // Two shorts, each split into two bytes by ByteUtils.shortToBytes, make a
                // four-byte payload; the command id 2560 is written out rather than taken from
                // commandId.
                byte[] valCmd = ByteUtils.shortToBytes((short) -3353);
                byte[] valRpt = ByteUtils.shortToBytes((short) 100);
                byte[] request = {valCmd[0], valCmd[1], valRpt[0], valRpt[1]};

                commandPacket = new CommandPacket((byte) 90, 2560, request);
                this.requestQueue.offer(commandPacket);

                this.requestMap.put(stageName, commandPacket);
                return;
            default:
                // Name path: the payload is two fixed header bytes followed by the name, so a
                // 5-byte name gives a 7-byte payload with the name at offsets 2 to 6.
                byte[] nameBytes = (byte[]) this.keyMap;

                int length = nameBytes.length;
                byte[] payload = new byte[length + packetOffset];
                payload[0] = 3;
                payload[1] = -14;

                System.arraycopy(nameBytes, 0, payload, packetOffset, length);
                // Goes through sendPacket so a subclass can change how the payload is wrapped;
                // RelayDeviceNameStage overrides it to queue a relay packet instead.
                sendPacket(payload);
        }
    }

    /**
     * Mode 0 fills listeners with key actions and finishes the stage; any other mode only records
     * the reply status on the stored packet.
     */
    @Override
    public final void onResponse(int cmdId, byte[] resPayload, byte status, int packetType) {
        ArrayList arrayList;

        MmiListenerManager manager = this.listenerMgr;
        String name = stageName;

        LorvevelLogger logger = super.logger;
        switch (mode) {
            case 0:
                logger.d(name, new StringBuilder("MmiStageGetKeyMap ").append(super.isRelay ? "Relay" : "").append(" resp packet: ").append(ByteUtils.bytesToHexString(resPayload)).toString());

                int headerLength = 8;
                // Replies for another command or shorter than the 8-byte header are ignored
                // entirely, so the packet is not marked and done stays unset.
                if (cmdId == 2560 && resPayload.length >= headerLength) {
                    // The length built from bytes 7 and 6 is only compared with zero and logged;
                    // the parsing below takes every byte after the header regardless of it.
                    short respLength = ByteUtils.bytesToShort(resPayload[7], resPayload[6]);
                    c_2.x("MmiStageGetKeyMap resp length: ", respLength, logger, stageName);

                    // With no settings stored, each of the five keys gets the default action 209
                    // instead of being parsed.
                    if (respLength == 0) {
                        logger.d(stageName, "It doesn't exist key action setting.");
                        arrayList = new ArrayList();

                        byte[] keys = {GestureState.key1, GestureState.key2, GestureState.key3, GestureState.key4, GestureState.key5};
                        for (int k = 0; k < 5; k++) {
                            arrayList.add(new GestureEntry(getKeyIndex(keys[k]), 209));
                        }
                        // Entries are appended to the shared static GestureState.gestureList;
                        // nothing here clears it first.
                        for (GestureEntry item : (ArrayList<GestureEntry>) arrayList) {
                            GestureState.gestureList.add(item);
                        }
                        // Relay stages report under the partner role's id and direct ones under
                        // the agent's.
                        manager.notifyDeviceStates((super.isRelay ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId(), arrayList);
                    } else {
                        int dataLength = resPayload.length - headerLength;

                        byte[] settingBytes = new byte[dataLength];
                        // Copies everything after the 8-byte header; hex conversion then yields
                        // two characters per byte, so each 8-byte record becomes one 16-character
                        // struct.
                        System.arraycopy(resPayload, headerLength, settingBytes, 0, resPayload.length - headerLength);

                        this.settings = null;
                        String data = ByteUtils.bytesToHex(settingBytes);

                        logger.d(stageName, LogUtils.concat("gesture setting string: ", data));

                        arrayList = new ArrayList();
                        String upperKeyMap = data.toUpperCase();

                        List list = GestureState.gestureList;

                        ArrayList<GestureState> list2 = new ArrayList<>();

                        // every key struct is 16 hex characters long
                        int structCount = upperKeyMap.length() / 16;
                        // A trailing chunk shorter than 16 characters is dropped: 20 data bytes
                        // give 40 characters, which is 2 structs, and the last 8 characters are
                        // ignored.
                        int index = 0;

                        while (index < structCount) {
                            int start = index * 16;
                            index++;

                            String subUpperKeyMap = upperKeyMap.substring(start, index * 16);
                            list2.add(new GestureState(subUpperKeyMap));
                        }

                        // settings must hold the parsed list before any hasKeyFlag call, because
                        // every rule below reads it.
                        this.settings = list2;
                        logger.d(stageName, "parseKeyStruct().");

                        // keyMap is reused across replies and cleared, so a key's action reflects
                        // only the current reply.
                        if (((HashMap) this.keyMap) == null) {
                            this.keyMap = new HashMap();
                        }
                        
                        HashMap hashMap = (HashMap) this.keyMap;
                        hashMap.clear();

                        byte[] keys = {GestureState.key1, GestureState.key2, GestureState.key3, GestureState.key4, GestureState.key5};

                        // Rules run in a fixed order and put replaces any earlier value, so when a
                        // key has several matching flags the last rule wins: a key carrying both
                        // flag 0 and flag 10 ends with action 1. Action 8 needs flags 83 and 85
                        // together.
                        for (int k = 0; k < 5; k++) {
                            if (hasKeyFlag(keys[k], (short) 0)) {
                                ((HashMap) this.keyMap).put(keys[k], 0);
                            }
                            if (hasKeyFlag(keys[k], (short) 10)) {
                                ((HashMap) this.keyMap).put(keys[k], 1);
                            }
                            if (hasKeyFlag(keys[k], (short) 11)) {
                                ((HashMap) this.keyMap).put(keys[k], 2);
                            }
                            if (hasKeyFlag(keys[k], (short) 145)) {
                                ((HashMap) this.keyMap).put(keys[k], 3);
                            }
                            if (hasKeyFlag(keys[k], (short) 144)) {
                                ((HashMap) this.keyMap).put(keys[k], 5);
                            }
                            if (hasKeyFlag(keys[k], (short) 90)) {
                                ((HashMap) this.keyMap).put(keys[k], 6);
                            }
                            if (hasKeyFlag(keys[k], (short) 91)) {
                                ((HashMap) this.keyMap).put(keys[k], 7);
                            }
                            if (hasKeyFlag(keys[k], (short) 83) && hasKeyFlag(keys[k], (short) 85)) {
                                ((HashMap) this.keyMap).put(keys[k], 8);
                            }
                            if (hasKeyFlag(keys[k], (short) 146)) {
                                ((HashMap) this.keyMap).put(keys[k], 10);
                            }
                            if (hasKeyFlag(keys[k], (short) 32)) {
                                ((HashMap) this.keyMap).put(keys[k], 160);
                            }
                            if (hasKeyFlag(keys[k], (short) 275)) {
                                ((HashMap) this.keyMap).put(keys[k], 208);
                            }
                            if (hasKeyFlag(keys[k], (short) 304)) {
                                ((HashMap) this.keyMap).put(keys[k], 210);
                            }
                            if (hasKeyFlag(keys[k], (short) 305)) {
                                ((HashMap) this.keyMap).put(keys[k], 211);
                            }
                        }

                        // The combination rules below run after the per-key pass and can overwrite
                        // the entries of key2 to key5 with codes 161 to 170. Each needs every
                        // listed key and flag pair present in settings, and some test other keys
                        // than the one they write.
                        if (hasKeyFlag(GestureState.key7, (short) 33) && hasKeyFlag(GestureState.key3, (short) 34) && hasKeyFlag(GestureState.key9, (short) 24)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 161);
                        }
                        if (hasKeyFlag(GestureState.key8, (short) 33) && hasKeyFlag(GestureState.key5, (short) 34)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 161);
                        }

                        if (hasKeyFlag(GestureState.key4, (short) 260)) {
                            ((HashMap) this.keyMap).put(GestureState.key4, 162);
                        }

                        if (hasKeyFlag(GestureState.key2, (short) 258)) {
                            ((HashMap) this.keyMap).put(GestureState.key2, 163);
                        }

                        if (hasKeyFlag(GestureState.key6, (short) 259) && hasKeyFlag(GestureState.key9, (short) 0)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 164);
                        }
                        if (hasKeyFlag(GestureState.key5, (short) 259)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 164);
                        }

                        if (hasKeyFlag(GestureState.key7, (short) 261) && hasKeyFlag(GestureState.key3, (short) 262) && hasKeyFlag(GestureState.key9, (short) 24)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 165);
                        }
                        if (hasKeyFlag(GestureState.key8, (short) 261) && hasKeyFlag(GestureState.key5, (short) 262)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 165);
                        }

                        if (hasKeyFlag(GestureState.key6, (short) 282) && hasKeyFlag((byte) 0, (short) 283) && hasKeyFlag(GestureState.key9, (short) 0)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 166);
                        }
                        if (hasKeyFlag(GestureState.key5, (short) 282) && hasKeyFlag(GestureState.key8, (short) 283)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 166);
                        }

                        if (hasKeyFlag(GestureState.key7, (short) 288) && hasKeyFlag(GestureState.key3, (short) 289) && hasKeyFlag(GestureState.key9, (short) 24)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 167);
                        }
                        if (hasKeyFlag(GestureState.key8, (short) 288) && hasKeyFlag(GestureState.key5, (short) 289)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 167);
                        }

                        if (hasKeyFlag(GestureState.key6, (short) 291) && hasKeyFlag((byte) 0, (short) 292) && hasKeyFlag(GestureState.key9, (short) 0)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 168);
                        }
                        if (hasKeyFlag(GestureState.key5, (short) 291) && hasKeyFlag(GestureState.key8, (short) 292)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 168);
                        }

                        if (hasKeyFlag(GestureState.key7, (short) 271) && hasKeyFlag(GestureState.key3, (short) 272) && hasKeyFlag(GestureState.key9, (short) 24)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 169);
                        }
                        if (hasKeyFlag(GestureState.key8, (short) 271) && hasKeyFlag(GestureState.key5, (short) 272)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 169);
                        }

                        if (hasKeyFlag(GestureState.key6, (short) 277) && hasKeyFlag((byte) 0, (short) 278)) {
                            ((HashMap) this.keyMap).put(GestureState.key3, 170);
                        }
                        if (hasKeyFlag(GestureState.key5, (short) 277) && hasKeyFlag(GestureState.key8, (short) 278)) {
                            ((HashMap) this.keyMap).put(GestureState.key5, 170);
                        }

                        // keys without any recognized action
                        ArrayList missingKeys = new ArrayList();
                        // A key counts as mapped if it appears as a map key, whatever its action;
                        // the entry set is rescanned for each of the five keys.
                        for (int j = 0; j < 5; j++) {
                            Iterator it = ((HashMap) this.keyMap).entrySet().iterator();

                            boolean found = false;
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                if (((Byte) ((Map.Entry) it.next()).getKey()).byteValue() == keys[j]) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                missingKeys.add(Byte.valueOf(keys[j]));
                            }
                        }
                        // Unmapped keys get 209, the same default used when the reply holds no
                        // settings, so after this loop each of the five keys has an entry.
                        for (int j2 = 0; j2 < missingKeys.size(); j2++) {
                            ((HashMap) this.keyMap).put(missingKeys.get(j2), 209);
                        }

                        HashMap keyActions = (HashMap) this.keyMap;
                        if (keyActions != null && keyActions.size() != 0) {
                            Set<Map.Entry> entrySet = ((HashMap) this.keyMap).entrySet();

                            // Entries come out in HashMap iteration order, so the list is not
                            // sorted by key; getKeyIndex turns each key id into a side-specific
                            // index.
                            for (Map.Entry entry : entrySet) {
                                int action = ((Integer) entry.getValue()).intValue();

                                Byte key = (Byte) entry.getKey();
                                byte byteValue = key.byteValue();

                                int keyIndex = getKeyIndex(byteValue);
                                GestureEntry gestureEntry = new GestureEntry(keyIndex, action);
                                arrayList.add(gestureEntry);
                            }
                        }
                        for (GestureEntry item : (ArrayList<GestureEntry>) arrayList) {
                            GestureState.gestureList.add(item);
                        }
                        manager.notifyDeviceStates((super.isRelay ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId(), arrayList);
                    }

                    // The packet stored by send is looked up here, so send must have run first;
                    // marking it successful and resetting stepIndex ends the stage.
                    CommandPacket commandPacket = (CommandPacket) this.requestMap.get(stageName);
                    commandPacket.status = CommandStatus.Success;

                    this.done = true;
                    this.stepIndex = 0;
                }
                return;
            default:
                // Name-change path: whatever the status, it only logs per listener, then records
                // Success for status 0 or NotSend otherwise; done is not set here.
                logger.d(name, new StringBuilder().append(super.isRelay ? "Relay" : "").append(" resp status: ").append(status).toString());

                if (super.isRelay) {
                    DeviceRole2.PARTNER.getId();
                } else {
                    DeviceRole2.AGENT.getId();
                }

                for (MmiListener mmiListener : (Collection<MmiListener>) manager.listeners.values()) {
                    if (mmiListener == null) {
                        continue;
                    }

                    if (status == 0) {
                        AB155xDeviceControl control = (AB155xDeviceControl) mmiListener;
                        if (LorvevelSdkManager.runningFlow == null) {
                            control.logger2.d(control.tag, "state = mRunningFlow is null");
                        }
                    } else {
                        AB155xDeviceControl control = (AB155xDeviceControl) mmiListener;
                        if (LorvevelSdkManager.runningFlow == null) {
                            control.logger2.d(control.tag, "state = mRunningFlow is null");
                        }
                    }
                }

                CommandPacket resultPacket = (CommandPacket) this.requestMap.get(stageName);
                if (status == 0) {
                    resultPacket.status = CommandStatus.Success;
                } else {
                    resultPacket.status = CommandStatus.NotSend;
                }
        }
    }

    /**
     * Linear search over the parsed GestureState list for a record with both this key id and this
     * flag; it returns false when settings is null or empty, so the rules above simply fail to
     * match when nothing was parsed.
     */
    public final boolean hasKeyFlag(byte key, short flag) {
        List<GestureState> list = (List) this.settings;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < ((List) this.settings).size(); i++) {
                if (((GestureState) ((List) this.settings).get(i)).keyId == key && ((GestureState) ((List) this.settings).get(i)).flag == flag) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Queues a plain command under commandId and records it under the stage name for onResponse;
     * subclasses override this to wrap the payload.
     */
    public void sendPacket(byte[] data) {
        CommandPacket commandPacket = new CommandPacket((byte) 90, this.commandId, data);

        this.requestQueue.offer(commandPacket);
        this.requestMap.put(stageName, commandPacket);
    }

    /**
     * Maps a key id to a one-based index with two values per key: the odd one when isRelay and
     * agentIsRight agree, the even one when they differ. For example key2 from a relay stage with
     * the agent on the left gives 4. key6 and key3 share 5 and 6, and an unknown key gives -1.
     */
    public final int getKeyIndex(byte key) {
        int i = 1;
        boolean z = super.isRelay ^ MmiStage.agentIsRight;

        if (key == GestureState.key1) {
            if (z) {
                i = 2;
            }
            return i;
        }

        if (key == GestureState.key2) {
            return z ? 4 : 3;
        }
        if (key == GestureState.key6 || key == GestureState.key3) {
            return z ? 6 : 5;
        }
        if (key == GestureState.key4) {
            return z ? 8 : 7;
        }
        if (key == GestureState.key5) {
            return z ? 10 : 9;
        }
        return -1;
    }
}
