package app.peq.stage;

import packet.CommandPacket;
import peq.PeqManager;

/**
 * Selects the PEQ group the earbud runs (0x0E0F, payload the group index; 0 is the default EQ).
 */
public final class PeqCommandOffset extends PeqStage {

    public final byte groupIdx;

    public PeqCommandOffset(PeqManager peqManager, byte groupIdx) {
        super(peqManager);
        this.groupIdx = groupIdx;
        this.tag = "PeqCommandOffset";
        this.cmdId = 0x0E0F;
    }

    @Override
    public CommandPacket buildRequest() {
        return buildPacket(new byte[]{groupIdx});
    }

    @Override
    public void onPacketReceived(int raceId, byte[] packet, byte raceType, int status) {
        if (status == 0) {
            peqManager.peqData.runningCategoryId = groupIdx;
        }
        super.onPacketReceived(raceId, packet, raceType, status);
    }
}
