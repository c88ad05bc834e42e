/*
 * Requests UI ext data with a 0xA00 command and decodes a 26-byte reply into a PeqHeader. The
 * header is stored on the manager's peqData and, unless notification is off, dispatched to
 * listeners. A reply is accepted only when it is exactly 26 bytes long; shorter replies count
 * toward a retry limit.
 */
package app.peq.stage;

import java.util.Arrays;

import model.PeqHeader;
import packet.CommandPacket;
import peq.PeqManager;
import util.ByteUtils;

public class LoadUiExtDataStage extends PeqStage {

    public int retryCount = 0;

    public final byte[] extData;

    /**
     * The three-argument constructor clears this flag. It only controls listener dispatch, not the
     * storing of the header.
     */
    public boolean notifyListener = true;

    public LoadUiExtDataStage(PeqManager peqManager, byte[] extData) {
        super(peqManager);
        this.tag = "PeqStageLoadUiExtData";
        this.extData = extData;
        this.cmdId = 0xA00;
    }

    public LoadUiExtDataStage(PeqManager peqManager, byte[] extData, int mode) {
        super(peqManager);
        this.tag = "PeqStageLoadUiExtData";
        this.extData = extData;
        this.notifyListener = false;
        this.cmdId = 0xA00;
    }

    @Override
    public final CommandPacket buildRequest() {
        return buildPacket(extData);
    }

    @Override
    public final void onPacketReceived(int cmdId, byte[] rx, byte flag, int status) {
        try {
            logger.d(tag, "rx packet: " + ByteUtils.toHexString(rx));
            // Replies longer than 26 bytes are ignored without touching retryCount, so they never
            // end the stage.
            if (rx.length > 26) {
                logger.d(tag, "packet length > 26");
                return;
            }
        } catch (Exception e) {
            logger.e(e);
            return;
        }
        try {
            if (rx.length < 26) {
                logger.d(tag, "packet length < 26");
                retryCount++;
                logger.d(tag, "mRetryCount = " + retryCount);
                // The fourth short reply pushes retryCount to 4 and ends the stage, with a null
                // dispatch if listeners are notified.
                if (retryCount > 3) {
                    logger.d(tag, "mRetryCount > 3, skip");
                    if (notifyListener) {
                        listenerMgr.dispatchUiData(null);
                    }
                    done = true;
                }
                return;
            }

            // Header fields follow the 8-byte packet prefix
            byte[] bId = Arrays.copyOfRange(rx, 8, 12);
            byte[] bSampleRate = Arrays.copyOfRange(rx, 12, 16);
            byte[] bNrMode = Arrays.copyOfRange(rx, 16, 20);
            byte[] bANC = Arrays.copyOfRange(rx, 20, 22);
            byte[] bQ = Arrays.copyOfRange(rx, 22, 26);
            PeqHeader peqHeader = new PeqHeader();
            // Bytes 8-11 become categoryId, 12-15 become index, 16-19 become sampleRates, and
            // 20-21 become bandCount with byte 21 passed first. Bytes 22-25 fill both gain and
            // leftGain.
            peqHeader.categoryId = ByteUtils.bytesToInt(bId);
            peqHeader.index = ByteUtils.bytesToInt(bSampleRate);
            peqHeader.sampleRates = ByteUtils.bytesToInt(bNrMode);
            peqHeader.bandCount = ByteUtils.bytesToShort(bANC[1], bANC[0]);
            peqHeader.leftGain = peqHeader.gain = ByteUtils.bytesToInt(bQ);

            if (notifyListener) {
                listenerMgr.dispatchUiData(peqHeader);
            }

            peqManager.peqData.uiExtData = peqHeader;

            // An exception while parsing is logged and leaves done false, so the stage waits for
            // another reply.
            done = true;
        } catch (Exception e) {
            logger.e(e);
        }
    }
}
