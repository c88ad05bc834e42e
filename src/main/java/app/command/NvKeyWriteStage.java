/*
 * Reads a 12-byte block for key 57824 or writes a caller-supplied byte block, chosen by
 * constructor. Mode 0 sends the key id as a two-byte payload. When the reply's length field is
 * exactly 12, it copies those bytes into the ANC settings of each listener whose flow is running.
 * Mode 1 sends the caller's array in a wrapped packet with the manager timeout raised to 5000 ms.
 * It records only the reply status, then sets the timeout to 1000 ms.
 */
package app.command;

import lorvevel.mmi.DeviceHandler;
import lorvevel.mmi.MmiManager;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.control.DeviceNotifier;
import app.control.FlowRequest;
import app.device.DeviceRole2;
import packet.CommandPacket;
import packet.CommandStatus;
import anc.AncPacket;
import util.ByteUtils;

import java.io.Serializable;
import java.util.Collection;

public class NvKeyWriteStage extends BaseStage {

    /**
     * 0 for the one-argument constructor, 1 for both array constructors.
     */
    public final int mode;
    public int keyId;
    /**
     * In mode 1 this holds the caller's array, which sendRequest casts to byte[] and sends.
     */
    public Serializable payload;

    public NvKeyWriteStage(MmiManager mmiMgr) {
        super(mmiMgr);
        mode = 0;
        keyId = 57824;
        payload = DeviceRole2.AGENT;
    }

    /**
     * This form sets maxRetries to 3; the three-argument form does not change it.
     */
    public NvKeyWriteStage(MmiManager manager, byte[] nvKeyAddresses) {
        super(manager);
        mode = 1;
        initKey(57824, nvKeyAddresses);
        maxRetries = 3;
    }

    public NvKeyWriteStage(MmiManager manager, byte[] nvKeyAddresses, int i) {
        super(manager);
        mode = 1;
        initKey(57824, nvKeyAddresses);
    }

    @Override
    public final void sendRequest() {
        switch (mode) {
            case 0: {
                // buildPacket receives the key id 57824 narrowed to a short, encoded as two bytes.
                CommandPacket packet = buildPacket(ByteUtils.shortToBytes((short) keyId));
                outQueue.offer(packet);
                pendingPackets.put(name, packet);
                break;
            }
            default: {
                // The 5000 ms timeout is set after the packet is queued and is lowered to 1000 ms
                // when the reply arrives.
                queuePacket(new AncPacket(keyId, (byte[]) payload, 2));
                mmiManager.timeoutMs = 5000;
                break;
            }
        }
    }

    @Override
    public final void onResponse(int msgId, byte[] respBytes, byte communicationStatus, int packetType) {

        switch (mode) {
            case 0: {
                // The length comes from bytes 7 and 6. Only exactly 12 is accepted, and the 12
                // bytes from offset 8 (through 19) are copied out.
                short commLen = ByteUtils.bytesToShort(respBytes[7], respBytes[6]);
                android.support.v4.media.c_2.x("resp length: ", commLen, logger, name);

                CommandPacket pkt = (CommandPacket) pendingPackets.get(name);
                if (commLen == 12) {
                    byte[] ancData = new byte[commLen];
                    System.arraycopy(respBytes, 8, ancData, 0, commLen);
                    super.succeeded = true;
                    super.resultCode = 0;
                    pkt.status = CommandStatus.Success;

                    for (DeviceHandler deviceHandler : listenerManager.listeners.values()) {
                        if (deviceHandler != null) {
                            DeviceNotifier notifier = (DeviceNotifier) deviceHandler;
                            FlowRequest runningFlow = LorvevelSdkManager.runningFlow;
                            LorvevelDeviceControlImpl control = notifier.manager;
                            if (runningFlow == null) {
                                control.logger.d(control.logTag, "state = mRunningFlow is null");
                                continue;
                            }
                            // Every running listener receives the same array instance.
                            control.ancSettings.setAncData(ancData);
                        }
                    }
                } else {
                    pkt.status = CommandStatus.NotSend;
                }
                break;
            }
            default: {
                String line = android.support.v4.media.c_2.e("RACE_NVKEY_WRITEFULLKEY resp status: ", communicationStatus);
                logger.d(name, line);

                CommandPacket mmiCommand = (CommandPacket) pendingPackets.get(name);

                if (communicationStatus == 0) {
                    mmiCommand.status = CommandStatus.Success;
                } else {
                    mmiCommand.status = CommandStatus.NotSend;
                }
                // The timeout drops to 1000 ms whatever the reply status.
                mmiManager.timeoutMs = 1000;

                break;
            }
        }

    }

    /**
     * Sets the write ids 2561 and 91, fixes keyId at 57824 and stores the caller's array as the
     * payload. keyInitialized records that this ran.
     */
    public final void initKey(int key, byte[] nvKeyAddresses) {
        messageId = 2561;
        packetType = 91;
        keyId = 57824;
        payload = nvKeyAddresses;
        keyInitialized = true;
    }

    /**
     * Stores the packet under the stage name, replacing any earlier pending packet for this stage.
     */
    public void queuePacket(CommandPacket packet) {
        outQueue.offer(packet);
        pendingPackets.put(name, packet);
    }
}
