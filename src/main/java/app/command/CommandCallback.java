package app.command;

import lorvevel.mmi.MmiManager;
import app.device.DeviceRole2;
import app.gesture.GestureEntry;
import app.gesture.GestureState;
import app.keymap.GestureCache;
import util.ByteUtils;

/**
 * Writes the agent's key actions: for each of its keys, as KeyActionStage reads them back, the action
 * of the gesture list being set (GestureCache.gestureInfoCombinedList) goes as one key-action struct
 * into the key-map NV record (0x0A01, key 0xF2E7). The reply's status is the set result.
 */
public class CommandCallback extends BaseStage {

    public CommandCallback(MmiManager mmiManager) {
        super(mmiManager);
        this.name = "MmiStageSetKeyMap";
        this.messageId = 2561;
        this.packetType = 91;
    }

    @Override
    public void sendRequest() {
        enqueue(buildPacket(keyMapRecord()));
    }

    /** The NV key, low byte first, then a struct per key of this side whose action has a code. */
    public final byte[] keyMapRecord() {
        String structs = "";
        boolean swapped = this.isPartner != BaseStage.flipRoles;
        for (byte key = GestureState.key1; key <= GestureState.SLOT_3; key++) {
            // keys 0 to 3 are the gestures 1/2, 3/4, 5/6 and 7/8, the odd ones unless swapped
            int gestureId = key * 2 + (swapped ? 2 : 1);
            for (GestureEntry entry : GestureCache.gestureInfoCombinedList) {
                int code = actionCode(entry.actionId);
                if (entry.gestureId == gestureId && code >= 0) {
                    GestureState struct = new GestureState(key, (short) 0);
                    struct.action = code;
                    structs += struct.toHex();
                    break;
                }
            }
        }
        byte[] keyMap = ByteUtils.hexToBytes(structs);
        byte[] record = new byte[keyMap.length + 2];
        record[0] = (byte) 0xE7;
        record[1] = (byte) 0xF2;
        System.arraycopy(keyMap, 0, record, 2, keyMap.length);
        return record;
    }

    /** The code of an action id, the reverse of KeyActionStage's reading; -1 for none (209) */
    public static int actionCode(int actionId) {
        switch (actionId) {
            case 0: return 0;
            case 1: return 10;
            case 2: return 11;
            case 3: return 148;
            case 5: return 139;
            case 6: return 90;
            case 7: return 91;
            case 8: return 83;
            case 10: return 189;
            case 160: return 51;
            case 208: return 97;
            default: return -1;
        }
    }

    @Override
    public final void onResponse(int msgId, byte[] respBytes, byte respStatus, int respType) {
        this.logger.d(this.name, (this.isPartner ? "Relay" : "") + " resp status: " + respStatus);
        this.listenerManager.notifySetResult((this.isPartner ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId(), respStatus);
    }
}
