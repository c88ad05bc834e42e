/*
 * Asks the device for the version string of one client type, sending that type as a one-byte
 * payload. The response is read as a type byte at index 7, a length byte at index 8 and that many
 * text bytes from index 9. The text is stored on the manager as the agent or partner version and
 * passed to listenerManager.setDeviceInfo under the same role id.
 */
package app.fota.stage2;

import app.device.DeviceRole2;
import app.fota.FotaManager;
import fota.AgentCommand;
import app.fota.stage.FotaStage;
import packet.CommandPacket;
import packet.CommandStatus;
import util.ByteUtils;

public final class FotaGetAgentClientVersionStage extends FotaStage {
    /**
     * Starts as the AGENT id, but the constructor always replaces it with the value it is given.
     */
    public byte clientType = DeviceRole2.AGENT.getId();

    public FotaGetAgentClientVersionStage(FotaManager mgr, byte clientType) {
        super(mgr);
        raceId = 7175; // 0x1c07
        this.clientType = clientType;
        raceType = 93; // 0x5d
        stage = AgentCommand.GetAgentClientVersion;
        tag = "00_GetAgentClientVersion";
    }

    @Override
    public void buildCommand() {
        byte[] payload = new byte[] { clientType };
        CommandPacket pkt = new CommandPacket((byte) 0x5A, raceId, payload);
        cmdQ.offer(pkt);
        cmds.put(tag, pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        logger.d(tag, "resp status: " + status);
        CommandPacket pkt = cmds.get(tag);
        if (status != 0) {
            pkt.state = CommandStatus.NotSend;
            return;
        }

        // The packet is marked successful before the payload is checked, so a short or malformed
        // reply still counts as success but updates no version.
        pkt.state = CommandStatus.Success;
        if (payload == null || payload.length < 9) return;
        byte type = payload[7];
        // Masking with 0xFF reads lengths 0x80 to 0xFF as 128 to 255 instead of negative numbers.
        int length = payload[8] & 0xFF;
        // With a 14-byte payload, lengths 1 to 5 fit after index 9, while 6 would read past the
        // end, so the method returns.
        if (length == 0 || length > payload.length - 9) return;

        byte[] data = new byte[length];
        System.arraycopy(payload, 9, data, 0, length);

        // A type byte that is neither the agent id nor the partner id is ignored.
        if (type == DeviceRole2.AGENT.getId()) {
            manager.agentVersion = ByteUtils.bytesToString(data);
            manager.listenerManager.setDeviceInfo(DeviceRole2.AGENT.getId(), manager.agentVersion);
        } else if (type == DeviceRole2.PARTNER.getId()) {
            manager.partnerVersion = ByteUtils.bytesToString(data);
            manager.listenerManager.setDeviceInfo(DeviceRole2.PARTNER.getId(), manager.partnerVersion);
        }
    }
}
