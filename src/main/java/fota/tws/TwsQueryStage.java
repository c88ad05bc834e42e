package fota.tws;

import fota.core.SingleCommandStage;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Reads the battery level of one earbud (0x0CD6; role 0 agent, 1 partner).
 */
public class TwsQueryStage extends SingleCommandStage {
    public final byte role;
    public int level = -1;

    public TwsQueryStage(RaceFotaManager manager, byte role) {
        super(manager, 0x0CD6, 0x5B, new byte[]{role}, "FotaStage_GetBattery_" + role);
        this.role = role;
    }

    @Override
    protected void onReply(byte[] packet) {
        // byte 7 the role, byte 8 the level
        level = packet.length > 8 ? packet[8] & 0xFF : -1;
        logger.d(name, "variable = battery level: " + level);
    }
}
