/*
 * Builds a single firmware query for one earbud role, queues it, and turns the reply into fields
 * on every registered device control. The mode fixed at construction picks the query: mode 0 sends
 * command 0x1c09 and reads a VID/PID block, and mode 1 sends 0x1c07 and reads a version string.
 * prepareCommand must run before handleResponse, because enqueue stores the packet in responses
 * under the stage name and the handler looks it up there to set its status. The role given to the
 * constructor decides whether the parsed data goes to the agent or the partner device.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import app.device.DeviceRole2;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelDeviceInfoMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

public class FirmwareInfoRequest extends BaseStage {

    /**
     * Info type byte at response offset 7 that marks a firmware version reply; a version-path
     * reply with any other type is marked Success but changes no device.
     */
    private static final int TYPE_FIRMWARE_VERSION = 0x01;
    /**
     * 0 selects the VID/PID query and its parser; any other value takes the version path in both
     * prepareCommand and handleResponse.
     */
    public final int mode;
    /**
     * Compared by id against AGENT in handleResponse, so data for any role other than the agent
     * goes to the partner device.
     */
    public DeviceRole2 role;
    /**
     * Request body written after its length prefix; it holds the single byte 0xFF unless a caller
     * replaces it.
     */
    public byte[] payload;

    //***********************************
    //Constructor
    //***********************************
    public FirmwareInfoRequest(MmiManager mgr, DeviceRole2 devRole, int feature) {
        super(mgr);
        payload = new byte[]{(byte) 0xFF};
        mode = feature;
        // Both branches use type 0x5D and the same role; they differ in commandId and in the stage
        // name, which is the key into responses.
        if (mode == 1) {
            name = "00_GetFwVersion";
            commandId = 0x1c07;
            type = 0x5D;
            role = devRole;
        } else {
            name = "00_GetFwInfo";
            commandId = 0x1c09;
            type = 0x5D;
            role = devRole;
        }
    }

    @Override
    public final void prepareCommand() {

        ByteArrayOutputStream bos;
        byte[] data;

        // Both branches frame the body the same way, a length byte and then the payload bytes, so
        // the default payload becomes the two bytes 0x01 0xFF; only the command id differs.
        switch (mode) {
            case 0:
                bos = new ByteArrayOutputStream();
                bos.write(payload.length);
                // ByteArrayOutputStream does not fail on this write; the catch is there only
                // because write(byte[]) is declared to throw IOException.
                try {
                    bos.write(payload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                data = bos.toByteArray();

                // Category byte 90 with command 0x1c09; the body is passed as null here and set
                // with setPayload on the next line.
                CommandPacket myPkt = new CommandPacket((byte) 90, 0x1c09, null);
                myPkt.setPayload(data);
                // enqueue both queues the packet and records it under name, which handleResponse
                // depends on.
                this.enqueue(myPkt);
                break;
            default:
                bos = new ByteArrayOutputStream();
                bos.write(payload.length);
                try {
                    bos.write(payload);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                data = bos.toByteArray();

                CommandPacket myPkt2 = new CommandPacket((byte) 90, 0x1c07, null);
                myPkt2.setPayload(data);
                this.enqueue(myPkt2);
                break;
        }
    }

    @Override
    public final void handleResponse(int responseCmdId, byte[] rsp, byte status, int feature) {

        CommandPacket cmd;
        switch (mode) {
            case 0:
                android.support.v4.media.c_2.x("resp status: ", status, logger, name);
                // Relies on enqueue having already stored this stage's packet under name; the
                // result is used without a null check.
                cmd = responses.get(name);
                // Any non-zero status marks the packet NotSend and leaves every device field
                // unchanged.
                if (status != 0) {
                    // Error handling
                    cmd.status = CommandStatus.NotSend;
                } else {
                    cmd.status = CommandStatus.Success;
                    byte fw_info_type = rsp[7];

                    // info is the length-prefixed block starting at offset 10; readInfo clamps its
                    // length to the bytes actually present.
                    byte[] info = readInfo(rsp);
                    int length = info.length;
                    String EarbudsVid = "";
                    String EarbudsPid = "";
                    // Info longer than 20 bytes is read as a structured block: 6 bytes, then 3
                    // bytes, then 20 bytes of VID at offset 9 and 20 bytes of PID at offset 29.
                    // Shorter info is taken whole as the PID and the VID stays empty.
                    if (length > 20) {
                        byte[] macAddress = Arrays.copyOfRange(info, 0, 6);
                        byte[] afi = Arrays.copyOfRange(info, 6, 9);
                        byte[] Vid = Arrays.copyOfRange(info, 9, 29);
                        byte[] Pid = Arrays.copyOfRange(info, 29, 49);
                        // Each ID is rendered as hex text with the separating spaces removed, and
                        // hexToString turns that text into the ID string.
                        String vid = ByteUtils.toHexString(Vid).replace(" ", "");
                        EarbudsVid = ByteUtils.hexToString(vid);
                        String pid = ByteUtils.toHexString(Pid).replace(" ", "");
                        EarbudsPid = ByteUtils.hexToString(pid);
                    } else {
                        EarbudsPid = ByteUtils.toHexString(info).replace(" ", "");
                        EarbudsPid = ByteUtils.hexToString(EarbudsPid);
                    }
                    DeviceRole2 deviceRole = role;
                    // Each non-null listener is cast to DeviceNotifier, and its manager is the
                    // control whose device objects get updated.
                    for (DeviceHandler handler : listenerManager.listeners.values()) {
                        if (handler != null) {
                            byte id = deviceRole.getId();
                            LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                            android.support.v4.media.c_2.x("function = notifyFwInfo, variable = role: ", id,
                                    control.logger, control.logTag);
                            if (id == DeviceRole2.AGENT.getId()) {
                                // An agent reply also copies the PID into the MID field.
                                control.agentDevice.setDeviceVid(EarbudsVid);
                                control.agentDevice.setDevicePid(EarbudsPid);
                                control.agentDevice.setDeviceMid(EarbudsPid);
                                // Without a partner the agent's info is reported on its own
                                if (!control.isPartnerExisting) {
                                    LinkedList<LorvevelDevice> list = new LinkedList<>();
                                    list.add(control.agentDevice);
                                    LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(list);
                                    control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                                }
                                // continue skips the partner update, so an agent reply never
                                // touches partnerDevice.
                                continue;
                            }
                            // Any non-agent role fills the partner fields and then reports both
                            // devices, agent first, in one info message.
                            control.partnerDevice.setDeviceVid(EarbudsVid);
                            control.partnerDevice.setDevicePid(EarbudsPid);
                            control.partnerDevice.setDeviceMid(EarbudsPid);
                            LinkedList<LorvevelDevice> list = new LinkedList<>();
                            list.add(control.agentDevice);
                            list.add(control.partnerDevice);
                            LorvevelDeviceInfoMsg msg = new LorvevelDeviceInfoMsg(list);
                            control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                        }
                    }
                }
                break;
            default:
                logger.d(name, android.support.v4.media.c_2.e("resp status: ", status));
                cmd = responses.get(name);
                if (status != 0) {
                    // Error handling
                    cmd.status = CommandStatus.NotSend;
                } else {
                    cmd.status = CommandStatus.Success;
                    byte fw_info_type = rsp[7];
                    // Only replies whose info type byte is 1 are parsed.
                    if (fw_info_type == TYPE_FIRMWARE_VERSION) {
                        byte firmware_ver_len = rsp[8];
                        byte[] ver_info = readInfo(rsp);
                        DeviceRole2 deviceRole = role;
                        String firmwareVer = ByteUtils.bytesToString(ver_info);
                        for (DeviceHandler handler : listenerManager.listeners.values()) {
                            if (handler != null) {
                                byte id = deviceRole.getId();
                                LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                                LorvevelLogger controlLogger = control.logger;
                                String message = android.support.v4.media.c_2.e(
                                        "function = notifyFwInfo, variable = role: ", id);
                                String tag = control.logTag;
                                controlLogger.d(tag, message);
                                // With no running flow the control only logs and keeps its
                                // previous firmware string.
                                if (LorvevelSdkManager.runningFlow == null) {
                                    control.logger.d(tag, "state = mRunningFlow is null");
                                    continue;
                                }
                                // The version string goes to one device per control, chosen by
                                // role; unlike mode 0, this path sends no result message.
                                if (id == DeviceRole2.AGENT.getId()) {
                                    control.agentDevice.setFirmwareVer(firmwareVer);
                                    continue;
                                }
                                control.partnerDevice.setFirmwareVer(firmwareVer);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Reads the block whose length byte sits at offset 9 and whose data starts at offset 10. The
     * length byte is signed, so values of 0x80 and above are negative and get clamped to 0. A
     * length running past the end is cut to what is present: with a 15-byte rsp and rsp[9] = 8,
     * min(8, 5) gives the 5 bytes rsp[10..14]. A response shorter than 10 bytes gives an empty
     * array.
     */
    private static byte[] readInfo(byte[] rsp) {
        if (rsp.length < 10) {
            return new byte[0];
        }
        int length = Math.max(0, Math.min(rsp[9], rsp.length - 10));
        return Arrays.copyOfRange(rsp, 10, 10 + length);
    }

    /**
     * Both branches offer the packet to the shared queue and record it in responses under name,
     * replacing any packet stored earlier under that name.
     */
    public void enqueue(CommandPacket command) {

        switch (mode) {
            case 0:
                queue.offer(command);
                responses.put(name, command);
                break;
            default:
                queue.offer(command);
                responses.put(name, command);
                break;
        }
    }
}
