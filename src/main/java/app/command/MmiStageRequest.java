/*
 * Drives several small requests whose kind is the mode chosen at construction, each pairing a
 * packet layout in prepareCommand with a parser in handleResponse. The one-argument constructor
 * sets up modes 1 to 4 and, for any other feature, command 0x901 with value 5. The constructor
 * that takes a value sets up mode 6 (command 0x0A03, waiting for a response) or, for any other
 * feature, command 0x0A09 named MmiStageReloadNv. Results reach the app through listenerManager
 * notifications or by updating each registered device control, and the relay flag set by
 * subclasses decides whether they are reported for the partner or the agent.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import app.device.DeviceRole2;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelAncSettings;
import com.lorvevel.sdk.api.message.LorvevelAncStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import logging.LogUtils;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MmiStageRequest extends BaseStage {

    /**
     * Modes 0 to 5 have their own cases in both switches; every other value, including 6, takes
     * the default path.
     */
    public final int mode;
    /**
     * Its two bytes are sent as the body, or as the start of it, in modes 1, 2 and 5 and on the
     * default path; modes 0, 3 and 4 send fixed constants instead.
     */
    public short value;

    //***********************************
    //Constructor
    //***********************************
    public MmiStageRequest(MmiManager mgr, int feature) {
        super(mgr);
        mode = feature;
        // Modes 1, 2 and 4 target command 0x0A00, while mode 3 and the default target 0x901, all
        // with type 0x5B.
        switch (mode) {
            case 1:
                value = (short) -3582;
                commandId = 0x0A00;
                type = 0x5B;
                break;
            case 2:
                value = (short) -3581;
                commandId = 0x0A00;
                type = 0x5B;
                break;
            case 3:
                value = (short) 7;
                commandId = 0x901;
                type = 0x5B;
                break;
            case 4:
                value = (short) -3350;
                commandId = 0x0A00;
                type = 0x5B;
                break;
            default:
                value = (short) 5;
                commandId = 0x901;
                type = 0x5B;
                break;
        }
    }

    public MmiStageRequest(MmiManager mgr, short v, int feature) {
        super(mgr);
        mode = feature;
        if (mode == 6) {
            this.commandId = 0x0A03;
            this.type = 0x5B;
            this.value = v;
            waitResponse = true;
        } else {
            name = "MmiStageReloadNv";
            value = v;
            commandId = 0x0A09;
            type = 0x5B;
        }
    }

    @Override
    public void prepareCommand() {
        Map<String, CommandPacket> r = responses;
        ConcurrentLinkedQueue<CommandPacket> q = queue;

        switch (mode) {
            case 0:
                byte[] payload = ByteUtils.toBytes((short) 5);
                CommandPacket cpg = new CommandPacket((byte) 90, commandId, payload);
                q.offer(cpg);
                r.put(name, cpg);
                break;
            case 1:
                // Modes 1, 2 and 4 share a four-byte body, a 16-bit key followed by the short 100,
                // all sent to 0x0A00; mode 4 uses the constant -3350 rather than value.
                byte[] rgain = ByteUtils.toBytes(value);
                byte[] see = ByteUtils.toBytes((short) 100);
                byte[] pData = {rgain[0], rgain[1], see[0], see[1]};
                CommandPacket cpg2 = new CommandPacket((byte) 90, 0x0A00, pData);
                q.offer(cpg2);
                r.put(name, cpg2);
                break;
            case 2:
                byte[] pgain = ByteUtils.toBytes(value);
                byte[] see2 = ByteUtils.toBytes((short) 100);
                byte[] pData2 = {pgain[0], pgain[1], see2[0], see2[1]};
                CommandPacket cpg3 = new CommandPacket((byte) 90, 0x0A00, pData2);
                q.offer(cpg3);
                r.put(name, cpg3);
                break;
            case 3:
                byte[] fan = ByteUtils.toBytes((short) 7);
                CommandPacket cpg4 = new CommandPacket((byte) 90, commandId, fan);
                q.offer(cpg4);
                r.put(name, cpg4);
                break;
            case 4:
                byte[] vp = ByteUtils.toBytes((short) -3350);
                byte[] see4 = ByteUtils.toBytes((short) 100);
                byte[] pData4 = {vp[0], vp[1], see4[0], see4[1]};
                CommandPacket cpg5 = new CommandPacket((byte) 90, 0x0A00, pData4);
                q.offer(cpg5);
                r.put(name, cpg5);
                break;
            case 5:
                byte[] devName = ByteUtils.toBytes(value);
                CommandPacket cpg6 = new CommandPacket((byte) 90, commandId, devName);
                q.offer(cpg6);
                r.put(name, cpg6);
                break;
            default:
                byte[] nvkeyId = ByteUtils.toBytes(value);
                // The default path builds a 0x0A03 packet with a null body, fills the body from
                // value, and queues it through enqueue.
                CommandPacket nvkeyCommand = new CommandPacket((byte) 90, 0x0A03, null);
                nvkeyCommand.setPayload(nvkeyId);
                this.enqueue(nvkeyCommand);
                break;
        }
    }

    @Override
    public final void handleResponse(int responseCmdId, byte[] pkt, byte status, int feature) {
        int length;
        CommandPacket cmd;
        switch (mode) {
            case 0:
                // Packet index 6-7 is module id
                LogUtils.logPacket(pkt, new StringBuilder("MmiStageGetAncStatus resp packet: "), logger, name);
                cmd = responses.get(name);
                if (responseCmdId == commandId) {
                    // A non-zero status byte at offset 8 marks the packet NotSend; a zero status
                    // with a module id other than 5 changes nothing, so the stage keeps waiting.
                    if (pkt[8] != 0) {
                        // Error handling
                        cmd.status = CommandStatus.NotSend;
                    } else {
                        //Get module id
                        short module_id = ByteUtils.toShort(pkt[7], pkt[6]);
                        android.support.v4.media.c_2.x("module id = ", module_id, logger, name);
                        //module_id 05 == ANC
                        if (module_id == 5) {
                            //Set done
                            done = true;
                            attempts = 0;
                            cmd.status = CommandStatus.Success;
                            byte value = pkt[9];
                            // Only a reply of exactly 12 bytes carries a second 16-bit value at
                            // offsets 10 and 11; any other length reports 100 in its place.
                            if (pkt.length == 12) {
                                short sValue = ByteUtils.toShort(pkt[11], pkt[10]);
                                listenerManager.notifyAncStatus(value, sValue);
                            } else {
                                listenerManager.notifyAncStatus(value, (short) 100);
                            }
                        }
                    }
                }
                break;
            case 1:
                logger.d(name, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp packet: " + ByteUtils.toHexString(pkt));
                // Needs command 0x0A00 and at least 8 bytes: bytes 6 and 7 give the name length
                // and the name starts at offset 8. The copy is cut to what the packet holds, so a
                // 14-byte packet claiming 10 bytes yields the 6 bytes at offsets 8 to 13.
                if (responseCmdId == 0xa00 && pkt.length >= 8) {
                    cmd = responses.get(name);
                    length = ByteUtils.toShort(pkt[7], pkt[6]);
                    logger.d(name, "GetDefaultDeviceName " + (relay ? "Relay" : "") + " resp length: " + length);
                    byte[] data = new byte[0];
                    String result = "";
                    // A zero or negative length leaves the name empty, and the empty string is
                    // still reported.
                    if (length > 0) {
                        data = Arrays.copyOfRange(pkt, 8, 8 + Math.min(length, pkt.length - 8));
                        result = ByteUtils.bytesToString(data);
                    }
                    int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                    // true marks this as the default name; mode 2 reports its name with false.
                    listenerManager.notifyDeviceName((byte) role, true, result);
                    cmd.status = CommandStatus.Success;
                    attempts = 0;
                }
                break;
            case 2:
                logger.d(name, "GetUserDeviceName " + (relay ? "Relay" : "") + " resp packet: " + ByteUtils.toHexString(pkt));
                if (responseCmdId == 0xa00 && pkt.length >= 8) {
                    length = ByteUtils.toShort(pkt[7], pkt[6]);
                    logger.d(name, "GetUserDeviceName " + (relay ? "Relay" : "") + " resp length: " + length);
                    cmd = responses.get(name);
                    byte[] data = new byte[0];
                    String result = "";
                    if (length > 0) {
                        data = Arrays.copyOfRange(pkt, 8, 8 + Math.min(length, pkt.length - 8));
                        // Mode 2 decodes the bytes as UTF-8 and falls back to bytesToString if
                        // decoding throws.
                        try {
                            result = new String(data, "UTF-8");
                        } catch (Exception e) {
                            logger.e(e);
                            result = ByteUtils.bytesToString(data);
                        }
                    }
                    int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                    listenerManager.notifyDeviceName((byte) role, false, result);
                    cmd.status = CommandStatus.Success;
                    attempts = 0;
                }
                break;
            case 3:
                LogUtils.logPacket(pkt, new StringBuilder("MmiStageGetPassThruGain resp packet: "), logger, name);
                cmd = responses.get(name);
                // Mode 3 accepts only command 0x901 with a zero status byte at offset 8 and module
                // id 7; the gain is read from offsets 9 and 10, so the reply must be at least 11
                // bytes.
                if (responseCmdId == 0x901) {
                    if (pkt[8] != 0) {
                        // Error handling
                        cmd.status = CommandStatus.NotSend;
                    } else {
                        short module_id = ByteUtils.toShort(pkt[7], pkt[6]);
                        android.support.v4.media.c_2.x("module id = ", module_id, logger, name);
                        if (module_id == 7) {
                            done = true;
                            attempts = 0;
                            cmd.status = CommandStatus.Success;
                            short value = ByteUtils.toShort(pkt[10], pkt[9]);
                            //Update anc status
                            for (DeviceHandler handler : listenerManager.listeners.values()) {
                                if (handler != null) {
                                    LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                                    LorvevelLogger controlLogger = control.logger;
                                    String tag = control.logTag;
                                    controlLogger.d(tag, "function = notifyGetPassThruGain");
                                    if (LorvevelSdkManager.runningFlow == null) {
                                        control.logger.d(tag, "state = mRunningFlow is null");
                                        continue;
                                    }
                                    // The raw value is in hundredths, so 250 becomes a
                                    // pass-through gain of 2.5.
                                    double gain = value / 100.0;
                                    LorvevelAncSettings settings = control.ancSettings;
                                    settings.setPassthruGain(gain);
                                    // After the pass-through gain is stored, the gain for the
                                    // filter ordinal taken from the control is looked up and
                                    // written back together with that filter, and the whole
                                    // settings object is reported as ANC status.
                                    int filter = LorvevelDeviceControlImpl.getAncFilterOrdinal(control);
                                    double queryGain = settings.queryGain(filter);
                                    settings.setFilter(filter);
                                    settings.setGain(queryGain);
                                    LinkedList<LorvevelAncSettings> list = new LinkedList<>();
                                    list.add(settings);
                                    LorvevelAncStatusMsg msg = new LorvevelAncStatusMsg(list);
                                    control.updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
                logger.d(name, "MmiStageGetVaIndex " + (relay ? "Relay" : "") + " resp packet: " + ByteUtils.toHexString(pkt));
                if (responseCmdId == 0xa00) {
                    length = ByteUtils.toShort(pkt[7], pkt[6]);
                    // Mode 4 completes only when the length field is 0 or the packet is exactly 9
                    // bytes; any other reply leaves the packet pending. A length of 1 reports the
                    // byte at offset 8 as a valid index, and every other accepted reply reports
                    // 0xFF with false.
                    if (length == 0 || pkt.length == 9) {
                        logger.d(name, "MmiStageGetVaIndex " + (relay ? "Relay" : "") + " nvkeyLength: " + length);
                        if (length == 1) {
                            byte index = pkt[8];
                            int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                            listenerManager.notifyGetVaIndex((byte) role, index, true);
                        } else {
                            int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                            listenerManager.notifyGetVaIndex((byte) role, (byte) 0xFF, false);
                        }
                        cmd = responses.get(name);
                        cmd.status = CommandStatus.Success;
                        done = true;
                        attempts = 0;
                    }
                }
                break;
            case 5:
                logger.d(name, "MmiStageReloadNv " + (relay ? "Relay" : "") + " resp status: " + status);
                cmd = responses.get(name);
                int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                // The set result is reported with the raw status before the status is checked, so
                // listeners also hear about failures.
                listenerManager.notifySetResult((byte) role, status);
                if (status == 0) {
                    cmd.status = CommandStatus.Success;
                    done = true;
                    attempts = 0;
                } else {
                    cmd.status = CommandStatus.NotSend;
                }
                break;
            default:
                logger.d(name, android.support.v4.media.c_2.e("RACE_NVKEY_RECLAIM resp status: ", status));
                cmd = responses.get(name);
                // The default path sets Success or NotSend from the status but, unlike mode 5,
                // never marks the stage done.
                if (status == 0) {
                    cmd.status = CommandStatus.Success;
                    attempts = 0;
                } else {
                    cmd.status = CommandStatus.NotSend;
                }
                break;
        }
    }

    /**
     * Offers the packet to the shared queue and records it under name, replacing any earlier entry
     * with that name; handleResponse finds it there.
     */
    public void enqueue(CommandPacket command) {
        queue.offer(command);
        responses.put(name, command);
    }
}
