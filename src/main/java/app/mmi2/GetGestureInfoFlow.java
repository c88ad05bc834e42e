package app.mmi2;

import app.device.DeviceRole2;
import app.flow.FlowController;
import app.gesture.GestureEntry;
import app.gesture.GestureState;
import app.gesture.GestureStore;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.util.ArrayList;

/**
 * Reads the agent's key map from RAM (0x0A0B). The reply holds 8-byte key-action structs; each of
 * the five key types becomes one gesture (ids 1-10: odd or even by side) with the action its
 * struct names (209 when the key has none). The gestures are added to GestureStore.gestureList
 * and the listeners are told which side answered.
 */
public class GetGestureInfoFlow extends DeviceSettings {

    private static final byte[] KEYS = {GestureState.HID_TYPE_BUTTON, GestureState.HID_TYPE_PINCH,
            GestureState.HID_TYPE_QA, GestureState.HID_TYPE_SWIPE, GestureState.HID_TYPE_ROTATION};
    /** Action code per struct flag */
    private static final int[][] ACTIONS = {{0, 0}, {10, 1}, {11, 2}, {145, 3}, {144, 5}, {90, 6}, {91, 7},
            {146, 10}, {32, 160}, {275, 208}, {304, 210}, {305, 211}};

    public GetGestureInfoFlow(FlowController flowController) {
        super(flowController);
        this.name = "MmiStageGetKeyMap";
        this.packetId = 0x0A0B;
        this.replyId = 0x5D;
    }

    @Override
    public void queueRequest() {
        CommandPacket packet = new CommandPacket(CommandPacket.TYPE_CMD, 0x0A0B, null);
        pending.offer(packet);
        sent.put(name, packet);
    }

    @Override
    public void handleResponse(int raceId, byte[] payload, byte status, int raceType) {
        flow.log(name, "resp packet: " + ByteUtils.toHexString(payload));
        CommandPacket packet = (CommandPacket) sent.get(name);
        if (raceId != 0x0A0B || packet == null) {
            return;
        }
        ArrayList<GestureState> structs = new ArrayList<>();
        String hex = payload.length > 6 ? ByteUtils.bytesToHex(java.util.Arrays.copyOfRange(payload, 6, payload.length)).toUpperCase() : "";
        for (int i = 0; i + 16 <= hex.length(); i += 16) {
            structs.add(new GestureState(hex.substring(i, i + 16)));
        }
        boolean otherSide = isLead ^ DeviceSettings.agentIsRight;
        ArrayList<GestureEntry> gestures = new ArrayList<>();
        for (int k = 0; k < KEYS.length; k++) {
            int action = 209;
            for (GestureState struct : structs) {
                if (struct.key != KEYS[k]) {
                    continue;
                }
                for (int[] pair : ACTIONS) {
                    if (struct.flag == pair[0]) {
                        action = pair[1];
                    }
                }
            }
            gestures.add(new GestureEntry(2 * k + (otherSide ? 2 : 1), action));
        }
        GestureStore.gestureList.addAll(gestures);
        packet.status = CommandStatus.Success;
        finished = true;
        listenerManager.notifyDeviceStates((isLead ? DeviceRole2.PARTNER : DeviceRole2.AGENT).getId(), gestures);
    }
}
