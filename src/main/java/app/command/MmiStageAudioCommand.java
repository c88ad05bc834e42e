/*
 * Runs one of three audio-related requests, chosen by the constructor used and recorded in mode.
 * Mode 0 reads which side the agent earbud plays and sets the left and right channels of the agent
 * and partner on every device control. Mode 1 sends a channel byte. Mode 2 sends an on/off flag
 * and reports the result through notifyAutoPauseState. prepareCommand queues the packet and stores
 * it in responses under name, and handleResponse later looks it up there to set its status.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import app.device.DeviceRole2;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.utils.AudioChannel;
import packet.CommandPacket;
import packet.CommandStatus;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MmiStageAudioCommand extends BaseStage {

    /**
     * Fixed at 0, 1 or 2 by the constructor used; it selects the branch in both prepareCommand and
     * handleResponse.
     */
    public final int mode;
    /**
     * Mode 0 stores the agent id here but does not send it; mode 1 sends it as the channel byte;
     * mode 2 holds 1 for on and 0 for off.
     */
    public byte value;

    //***********************************
    //Constructor
    //***********************************
    public MmiStageAudioCommand(MmiManager mgr) {
        super(mgr);
        mode = 0;
        name = "00_GetAudioChannel";
        value = DeviceRole2.AGENT.getId();
        commandId = 0x0A00;
        type = 0x5B;
    }

    public MmiStageAudioCommand(MmiManager mgr, byte channel) {
        super(mgr);
        mode = 1;
        value = channel;
        commandId = 0x0A01;
        type = 0x5B;
    }

    public MmiStageAudioCommand(MmiManager mgr, boolean onOff) {
        super(mgr);
        mode = 2;
        name = "MmiStage_IR_SetOnOff";
        value = onOff ? (byte) 1 : (byte) 0;
        commandId = 0x2C10;
        type = 0x5B;
        waitResponse = true;
    }

    @Override
    public void prepareCommand() {

        Map<String, CommandPacket> r = responses;
        ConcurrentLinkedQueue<CommandPacket> q = queue;
        CommandPacket cpg;

        switch (mode) {
            case 0:
                // The mode 0 body is two fixed bytes passed through createPacket, while modes 1
                // and 2 build the packet directly with category 90 and commandId.
                cpg = createPacket(new byte[]{(byte) 0xb5, (byte) 0xf2});
                q.offer(cpg);
                r.put(name, cpg);
                break;
            case 1:
                // The mode 1 body is two fixed bytes followed by the channel value.
                byte[] channel = {(byte) 0xea, (byte) 0xf2, value};
                cpg = new CommandPacket((byte) 90, commandId, channel);
                q.offer(cpg);
                r.put(name, cpg);
                break;
            default:
                byte[] onOff = {value};
                cpg = new CommandPacket((byte) 90, commandId, onOff);
                q.offer(cpg);
                r.put(name, cpg);
        }
    }

    @Override
    public final void handleResponse(int responseCmdId, byte[] pkt, byte status, int feature) {

        CommandPacket cmd;
        switch (mode) {
            case 0:
                android.support.v4.media.c_2.x("resp status: ", status, logger, name);
                cmd = responses.get(name);
                // A reply of 13 bytes or more carries the side byte at offset 9, where 2 means the
                // agent is on the right; a shorter reply changes nothing but still ends as
                // Success.
                if (pkt.length >= 13) {
                    if (pkt[9] == 2)
                        agentRight = true;
                    else
                        agentRight = false;
                    boolean isRight = agentRight;
                    for (DeviceHandler handler : mmiManager.listenerManager.listeners.values()) {
                        if (handler != null) {
                            DeviceNotifier notifier = (DeviceNotifier) handler;
                            LorvevelDeviceControlImpl control = notifier.manager;
                            control.logger.d(control.logTag, "function = notifyAgentIsRight: " + isRight);
                            // isAgentRight is set on each control even when no flow is running;
                            // the device channels are set only when one is.
                            control.isAgentRight = isRight;
                            if (LorvevelSdkManager.runningFlow == null) {
                                control.logger.d(control.logTag, "state = mRunningFlow is null");
                                continue;
                            }
                            // The two channels are always set opposite each other: a right-side
                            // agent gets STEREO_RIGHT and its partner STEREO_LEFT, and the reverse
                            // otherwise.
                            if (isRight) {
                                control.agentDevice.setChannel(AudioChannel.STEREO_RIGHT);
                                control.partnerDevice.setChannel(AudioChannel.STEREO_LEFT);
                                continue;
                            }
                            control.agentDevice.setChannel(AudioChannel.STEREO_LEFT);
                            control.partnerDevice.setChannel(AudioChannel.STEREO_RIGHT);
                        }
                    }
                    // The status byte is only logged, so this mode never marks the packet NotSend.
                    cmd.status = CommandStatus.Success;
                    attempts = 0;
                } else {
                    cmd.status = CommandStatus.Success;
                    attempts = 0;
                }
                break;
            case 1:
                logger.d(name, "MmiStageSetVaIndex " + (relay ? "Relay" : "") + " resp status: " + status);
                int role = (relay) ? DeviceRole2.PARTNER.getId() : DeviceRole2.AGENT.getId();
                // Each listener's control only logs here; the status affects nothing except which
                // branch does the logging.
                for (DeviceHandler handler : listenerManager.listeners.values()) {
                    if (handler != null) {
                        if (status == 0) {
                            LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                            LorvevelLogger controlLogger = control.logger;
                            String tag = control.logTag;
                            controlLogger.d(tag, "function = notifySetVaIndex");
                            if (LorvevelSdkManager.runningFlow == null) {
                                control.logger.d(tag, "state = mRunningFlow is null");
                            }
                            continue;
                        }
                        LorvevelDeviceControlImpl control = ((DeviceNotifier) handler).manager;
                        LorvevelLogger controlLogger = control.logger;
                        String tag = control.logTag;
                        controlLogger.d(tag, "function = notifySetVaIndex");
                        if (LorvevelSdkManager.runningFlow == null) {
                            control.logger.d(tag, "state = mRunningFlow is null");
                        }
                    }
                }
                // The packet is marked Success and the stage done whatever status came back.
                cmd = responses.get(name);
                cmd.status = CommandStatus.Success;
                done = true;
                attempts = 0;
                break;
            default:
                logger.d(name, android.support.v4.media.c_2.l(pkt, new StringBuilder("MmiStage_IR_SetOnOff resp packet: ")));
                // Replies carrying another command id are ignored and leave the packet status
                // unchanged.
                if (responseCmdId == commandId) {
                    //Check error
                    cmd = responses.get(name);
                    if (status == 0) {
                        // On success listeners receive the value that was sent (1 or 0); on
                        // failure they receive 0xFF and the packet is marked NotSend.
                        listenerManager.notifyAutoPauseState(value);
                        cmd.status = CommandStatus.Success;
                    } else {
                        // Error handling
                        listenerManager.notifyAutoPauseState((byte) 0xFF);
                        cmd.status = CommandStatus.NotSend;
                    }
                }
                break;
        }
    }
}
