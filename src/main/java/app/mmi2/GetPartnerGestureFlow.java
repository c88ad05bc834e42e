package app.mmi2;

import app.flow.FlowController;
import packet.CommandPacket;

/**
 * Reads the partner's key map: the same request as GetGestureInfoFlow, relayed through the agent.
 */
public final class GetPartnerGestureFlow extends GetGestureInfoFlow {

    public GetPartnerGestureFlow(FlowController flowController) {
        super(flowController);
        this.name = "MmiStageGetKeyMapRelay";
        this.packetId = 0x0D01;
        this.relayId = 0x0A0B;
        this.isLead = true;
    }

    @Override
    public void queueRequest() {
        CommandPacket packet = wrapForRelay(new CommandPacket(CommandPacket.TYPE_CMD, relayId, null));
        pending.offer(packet);
        sent.put(name, packet);
    }
}
