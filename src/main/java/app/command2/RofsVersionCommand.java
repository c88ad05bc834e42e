/*
 * Requests a version string from the device and turns the reply into text. The bytes from index 7
 * up to the first 0 or 0xFF are decoded, stored in FotaManager.tag, and sent through the hub for
 * the agent role. resultCode is set to 0, and the superclass gets status 0 whatever the device
 * reported.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import app.device.DeviceRole2;
import app.firmware.FlashState;
import app.fota2.LorvevelFotaManager;
import app.fota2.FotaManager;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;
import fota.AgentCommand;

public class RofsVersionCommand extends FlashState {

    public RofsVersionCommand(LorvevelFotaManager fotaManager) {
        super(fotaManager);
        this.name = "00_GetRofsVersion";
        this.commandId = 7426;
        this.expectedType = 91;
        this.agentCommand = AgentCommand.GetRofsVersion;
    }

    public void enqueue(CommandPacket packet) {
        this.commandQueue.offer(packet);
        this.packetMap.put(this.name, packet);
    }

    @Override
    public final void buildCommands() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The payload is 10 bytes: a 2-byte 0xFF00, then the 4-byte values 0 and 0x100, with
            // byte order set by ByteUtils.
            baos.write(ByteUtils.shortToBytes((short) 0xFF00));
            baos.write(ByteUtils.intToBytes(0));
            baos.write(ByteUtils.intToBytes(0x100));
            baos.close();
            byte[] fileSystemInfo = baos.toByteArray();
            CommandPacket packet = new CommandPacket((byte) 90,
                    7426, null);
            packet.setPayload(fileSystemInfo);
            this.enqueue(packet);
        } catch (Exception e) {
            logger.e(e);
        }
    }

    @Override
    public final CommandStatus handleResponse(int route, byte[] resp, byte status, int packetCount) {
        this.logger.d(this.name, "resp status: " + status);
        LinkedList<Byte> mFtLog = new LinkedList<>();
        // A nonzero status leaves the list empty, so the tag becomes "Empty".
        if (status == 0) {
            for (int i = 7; i < resp.length; ++i) {
                byte log = resp[i];
                // Example: bytes {0x41, 0x42, 0x00, 0x43} from index 7 collect only the first two.
                if (log == 0 || log == -1) {
                    break;
                }
                mFtLog.add(log);
            }
        }
        this.resultCode = 0;
        Object[] arr = mFtLog.toArray();
        byte[] logArr = null;
        try {
            logArr = new byte[arr.length];
            for (int i = 0; i < arr.length; ++i) {
                logArr[i] = (byte) arr[i];
            }
        } catch (Exception e) {
            this.logger.e(e);
        }
        parseFsVersion(logArr);
        // Status 0 is passed on, so a nonzero device status is not reported to the superclass.
        return super.handleResponse(route, resp, (byte) 0, packetCount);
    }

    public void parseFsVersion(byte[] resp) {
        FotaManager mgr = this.fotaManager;
        if (resp.length == 0) {
            mgr.tag = "Empty";
        } else {
            String hexStr = ByteUtils.toHexString(resp).replace(" ", "");
            mgr.tag = ByteUtils.hexToString(hexStr);
        }

        String fs = "mAgentFsVersion= " + mgr.tag;
        mgr.logger.d("Airoha1562FotaMgr", fs);

        DeviceRole2 role = DeviceRole2.AGENT;
        String str = mgr.tag;
        mgr.hub.notifyRofsVersion(role, str);
    }

}
