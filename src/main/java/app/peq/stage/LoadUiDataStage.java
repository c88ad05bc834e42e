/*
 * Sends the given UI data bytes as a 0xA00 request and decodes the reply into an EqSetting, which
 * it hands to the listener manager. Replies that are too short count as failures. The stage
 * finishes on a reply it can parse or after repeated short replies.
 */
package app.peq.stage;

import model.EqSetting;
import packet.CommandPacket;
import peq.PeqManager;
import util.ByteUtils;

public class LoadUiDataStage extends PeqStage {

    public int retryCount = 0;

    public final byte[] uiData;

    public LoadUiDataStage(PeqManager peqManager, byte[] uiData) {
        super(peqManager);

        tag = "PeqStageLoadUiData";

        this.uiData = uiData;

        cmdId = 0xA00;
    }

    @Override
    public final CommandPacket buildRequest() {
        return buildPacket(uiData);
    }

    @Override
    public final void onPacketReceived(int cmdId, byte[] rx, byte flag, int status) {
        logger.d(tag, "rx packet: " + ByteUtils.toHexString(rx));
        try {
            if (rx.length < 21) {
                logger.d(tag, "packet.length < 21");
                // Each reply under 21 bytes adds one. The fourth short reply makes retryCount 4,
                // dispatches null and ends the stage.
                retryCount++;
                logger.d(tag, "mRetryCount = " + retryCount);
                if (retryCount > 3) {
                    logger.d(tag, "mRetryCount > 3, skip");
                    listenerMgr.dispatchEqSetting(null);
                    done = true;
                }
                return;
            }
            // Drops the 8-byte prefix. For example, a 30-byte reply leaves 22 bytes for EqSetting.
            byte[] readData = new byte[rx.length - 8];
            System.arraycopy(rx, 8, readData, 0, readData.length);
            EqSetting eqSetting = new EqSetting(readData);

            logger.d(tag, eqSetting.toLogString());

            listenerMgr.dispatchEqSetting(eqSetting);
            done = true;
        } catch (Exception e) {
            // A parse failure is logged and done stays false, so the stage waits for another
            // reply.
            logger.e(e);
        }
    }
}
