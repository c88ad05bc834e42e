/*
 * Builds the gesture-to-action key map for one side, sends it as a command and handles the reply.
 * send calls buildPayload on the shared GestureState.keyMap, which keeps only the entries whose
 * gestureId parity fits agentSide and relay. It turns each kept entry into hex text through
 * buildKeyEntry and decodes the text into bytes behind a two-byte header. The wrapped flag is
 * shared state: buildPayload clears it, buildKeyEntry sets it for some actions, and buildPayload
 * then appends two wrapper entries. onResponse tells every listener the flow ended and records
 * success or failure on the pending packet.
 */
package app.mmi;

import packet.CommandPacket;
import packet.CommandStatus;
import app.device.DeviceRole2;
import app.gesture.GestureEntry;
import app.gesture.GestureState;
import util.ByteUtils;
import app.util.LogUtils;
import mmi.MmiListener;
import mmi.MmiManager;

import java.util.Collection;
import java.util.List;

public class MmiStageSetKeyMap extends MmiStage {
    // set while building when an entry needs the extra wrapper entries
    public boolean wrapped = false;

    /**
     * Subclasses call this and then overwrite tag, cmdId and replyId, so these three values hold
     * only for this class itself.
     */
    public MmiStageSetKeyMap(MmiManager mgr){
        super(mgr);
        this.tag = "MmiStageSetKeyMap";
        this.cmdId = 2561;
        this.replyId = 91;
    }

    @Override
    public void send(){
        // Building the payload first resets and recomputes wrapped before anything is queued.
        byte[] keyMap = buildPayload(GestureState.keyMap);
        // Two header bytes go in front of the decoded map, so a 6-byte map gives an 8-byte packet.
        byte[] packet = new byte[keyMap.length + 2];
        packet[0] = (byte)0xE7;
        packet[1] = (byte)0xF2;
        System.arraycopy(keyMap, 0, packet, 2, keyMap.length);
        CommandPacket cmd =
                new CommandPacket((byte) 90, cmdId, packet);
        requestQueue.offer(cmd);
        // The packet is recorded under tag so that onResponse can set its status when the reply
        // comes.
        pending.put(tag, cmd);
    }

    @Override
    public void onResponse(int cmd_id, byte[] payload, byte status, int conn_handle) {

        this.logger.d(tag, "MmiStageSetKeyMap "
                + (relay?"Relay" :"") + " resp packet: " + ByteUtils.toHexString(payload));

        // Replies with any other command id return here, before listeners or the pending packet
        // are touched.
        if(cmd_id != 2561)
            return;

        CommandPacket pkt = (CommandPacket) pending.get(tag);

        byte fromRole = (relay ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId();
        // Each non-null listener gets onFlowEnded whatever the status, so a failed write also ends
        // the flow.
        for (MmiListener mmiListener : (Collection<MmiListener>) listenerMgr.listeners.values()) {
            if (mmiListener != null) {
                if(status == 0){
                    mmiListener.onFlowEnded();
                } else {
                    mmiListener.onFlowEnded();
                }
            }
        }

        // Only success sets done and clears retries; a failure marks the packet NotSend and leaves
        // both as they were.
        if (status == 0) {
            pkt.status = CommandStatus.Success;
            done = true;
            retries = 0;
        } else {
            pkt.status = CommandStatus.NotSend;
        }
    }

    /**
     * Returns the text of the selected entries decoded to bytes. Entries are kept in list order,
     * and an empty list still yields one default entry.
     */
    public byte[] buildPayload(List<GestureEntry> keyMap) {
        // Cleared on each build so that a flag set while building an earlier map does not add
        // wrapper entries to this one.
        wrapped = false;
        String ret = "";
        for (int i = 0; i < keyMap.size(); i++) {
            GestureEntry gest = keyMap.get(i);
            // Direct sends keep even gesture ids on the agent side and odd ones otherwise, and
            // relayed sends swap this. Example: with agentSide true and gestures 1 to 4, this
            // keeps 2 and 4, or 1 and 3 when relay is set.
            if(!relay) {
                if (agentSide && (gest.gestureId % 2) == 0 || !agentSide && (gest.gestureId % 2) == 1) {
                    // An entry whose action has no case adds an empty string, so it drops out
                    // without error.
                    ret += buildKeyEntry(gest.gestureId, gest.actionId);
                }
            } else {
                if (agentSide && (gest.gestureId % 2) == 1 || !agentSide && (gest.gestureId % 2) == 0) {
                    ret += buildKeyEntry(gest.gestureId, gest.actionId);
                }
            }
        }
        // The two wrapper entries go after all key entries and are added only once, however many
        // entries set the flag.
        if(wrapped){
            ret = LogUtils.appendEntry(new GestureState(GestureState.WRAP_LEAD, (short) 256), new StringBuilder(ret));
            ret = LogUtils.appendEntry(new GestureState((byte) 0, (short) 257), new StringBuilder(ret));
        }
        // If no key entry produced any text and no wrapper was added, ret is still empty and a
        // single default GestureState entry is sent instead.
        if(ret.isEmpty()) {
            ret = LogUtils.appendEntry(new GestureState(), new StringBuilder(ret));
        }
        // The accumulated entry text is decoded here into the bytes that send places after the
        // header.
        return ByteUtils.hexToBytes(ret);
    }

    /**
     * Maps a gesture id and an action id to entry text. Gesture ids are grouped in pairs, so 3 and
     * 4 both map to KEYS_3_4, and an id outside 1 to 10 keeps the 0xFF group byte. Each
     * appendEntry call takes the text built so far, and its result becomes the new text.
     */
    public final String buildKeyEntry(int key, int action) {
        byte gest = (byte) 0xFF;
        switch(key){
            case 1:
            case 2:
                gest = GestureState.KEYS_1_2;
                break;
            case 3:
            case 4:
                gest = GestureState.KEYS_3_4;
                break;
            case 5:
            case 6:
                gest = GestureState.KEYS_5_6;
                break;
            case 7:
            case 8:
                gest = GestureState.KEYS_7_8;
                break;
            case 9:
            case 10:
                gest = GestureState.KEYS_9_10;
                break;
            default:
                break;
        }

        String ret = "";

        // Actions without a case here, such as 4 or 9, leave ret empty, so the gesture adds
        // nothing to the map.
        switch (action) {
        case 0:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 0), new StringBuilder(ret));
            break;
        case 1:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 10), new StringBuilder(ret));
            break;
        case 2:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 11), new StringBuilder(ret));
            break;
        case 3:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 145), new StringBuilder(ret));
            break;
        case 5:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 144), new StringBuilder(ret));
            break;
        case 6:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 90), new StringBuilder(ret));
            break;
        case 7:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 91), new StringBuilder(ret));
            break;
        // Action 8 produces two entries for the same group: the one with 83 first, then the one
        // with 85.
        case 8: {
            String left = "";
            left = LogUtils.appendEntry(new GestureState(gest, (short) 83), new StringBuilder(left));
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 85), new StringBuilder(left));
            break;
        }
        case 10:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 146), new StringBuilder(ret));
            break;
        case 160:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 32), new StringBuilder(ret));
            break;
        case 161:
            // Action 161 has forms only for KEYS_5_6, which gets three entries, and KEYS_9_10,
            // which gets two. Any other group returns empty text.
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_LEAD, (short) 33) , new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6, (short) 34) , new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 24) , new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 33) , new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10, (short) 34), new StringBuilder(left));
            }
            break;
        // Actions 162, 163 and 164 are the only ones that set wrapped, so only they cause the
        // trailing wrapper entries.
        case 162:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 260), new StringBuilder(ret));
            wrapped = true;
            break;
        case 163:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 258), new StringBuilder(ret));
            wrapped = true;
            break;
        case 164:
            // For KEYS_5_6, action 164 uses the alternate lead and tail entries. Every other
            // group, including 0xFF, gets one entry, and wrapped is set in both cases.
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_ALT_LEAD, (short) 259), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 0), new StringBuilder(left));
            } else {
                ret = LogUtils.appendEntry(new GestureState(gest, (short) 259), new StringBuilder(ret));
            }
            wrapped = true;
            break;
        case 165:
            // Actions 165, 167 and 169 share one shape, differing only in their values: lead, key
            // and tail entries for KEYS_5_6, and pair then key for KEYS_9_10. Other groups give
            // empty text.
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_LEAD, (short) 261), new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6, (short) 262), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 24), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 261), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10, (short) 262), new StringBuilder(left));
            }
            break;
        case 166:
            // For KEYS_9_10, actions 166, 168 and 170 put the group's own entry first and
            // KEYS_9_10_PAIR second, the reverse of 165, 167 and 169. For KEYS_5_6 they start with
            // the alternate lead and use a zero group byte for the second entry.
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_ALT_LEAD, (short) 282), new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState((byte) 0, (short) 283), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 0), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(gest, (short) 282), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 283), new StringBuilder(left));
            }
            break;
        case 167:
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_LEAD, (short) 288), new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6, (short) 289), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 24), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 288), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10, (short) 289), new StringBuilder(left));
            }
            break;
        case 168:
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_ALT_LEAD, (short) 291), new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState((byte) 0, (short) 292), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 0), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(gest, (short) 291), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 292), new StringBuilder(left));
            }
            break;
        case 169:
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_LEAD, (short) 271), new StringBuilder(left));
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6, (short) 272), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_TAIL, (short) 24), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 271), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10, (short) 272), new StringBuilder(left));
            }
            break;
        case 170:
            // Unlike 166 and 168, action 170 on KEYS_5_6 has no tail entry, only the alternate
            // lead and a zero-group entry.
            if(gest == GestureState.KEYS_5_6) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(GestureState.KEYS_5_6_ALT_LEAD, (short) 277), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState((byte) 0, (short) 278), new StringBuilder(left));
            }else if(gest == GestureState.KEYS_9_10) {
                String left = "";
                left = LogUtils.appendEntry(new GestureState(gest, (short) 277), new StringBuilder(left));
                ret = LogUtils.appendEntry(new GestureState(GestureState.KEYS_9_10_PAIR, (short) 278), new StringBuilder(left));
            }
            break;
        // Actions 208, 210 and 211 give one entry for any group, including 0xFF, without setting
        // wrapped.
        case 208:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 275), new StringBuilder(ret));
            break;
        case 210:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 304), new StringBuilder(ret));
            break;
        case 211:
            ret = LogUtils.appendEntry(new GestureState(gest, (short) 305), new StringBuilder(ret));
            break;
        // The default leaves ret as the empty string, so unknown actions are skipped silently.
        default:
        }

        return ret;
    }
}
