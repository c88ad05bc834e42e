package fota.tws;

import java.util.concurrent.atomic.AtomicInteger;

import fota.core.SingleCommandStage;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Pings the partner through the agent (0x1C1B) while both wait for the commit; pingCounter counts
 * pings without an answer and is cleared by each answer.
 */
public final class TwsPingStage extends SingleCommandStage {
    public static final AtomicInteger pingCounter = new AtomicInteger(0);

    public TwsPingStage(RaceFotaManager manager, byte role) {
        super(manager, 0x1C1B, 0x5D, new byte[]{0x01, role}, "FotaStageTwsPing");
    }

    @Override
    protected void onReply(byte[] packet) {
        pingCounter.set(0);
    }
}
