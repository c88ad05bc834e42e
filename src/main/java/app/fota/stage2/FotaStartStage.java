/*
 * Starts the update: buildCommand sends {action, mode}, where action is 3 when swapBins is set and
 * 1 otherwise, and mode comes from manager.backgroundMode. It also sets the static fotaRunning
 * flag. onResponse checks the image sizes against the partition limits before it looks at the
 * status. An oversized image sets errorOccurred and FOTA_BIN_FILE_SIZE_TOO_LARGE, clears
 * fotaRunning and returns with the packet state unchanged. Otherwise a zero status marks the
 * packet successful and the stage completed, and a nonzero status sets errorOccurred and clears
 * fotaRunning.
 */
package app.fota.stage2;

import app.fota.FotaManager;
import fota.AgentCommand;
import fotaenums.FotaError;
import app.fota.stage.FotaStage;
import lorvevel.fota.mode.FotaMode;
import packet.CommandPacket;
import packet.CommandStatus;

import java.io.InputStream;

public final class FotaStartStage extends FotaStage {
    public boolean swapBins = false;
    public FotaStartStage(FotaManager mgr, boolean swapBins) {
        super(mgr);
        raceId = 7176; // 0x1c08;
        this.swapBins = swapBins;
        raceType = 93; // 0x5d
        stage = AgentCommand.Start;
        tag = "00_Start";
    }

    @Override
    public void buildCommand() {
        int action = (swapBins) ? 3 : 1;
        FotaMode mode = manager.backgroundMode ? FotaMode.Background : FotaMode.Active;
        byte[] payload = new byte[] {
                (byte)action, (byte)mode.getValue() // action, mode
        };
        CommandPacket pkt = new CommandPacket((byte) 0x5A, 7176, payload);

        // The flag is raised when the command is built, before any reply arrives. The size checks,
        // an error status and the cancel stage clear it again.
        CommandPacket.fotaRunning = true;
        cmdQ.offer(pkt);
        cmds.put(tag, pkt);
    }

    @Override
    public void onResponse(int fotaStep, byte[] payload, byte status, int id) {
        logger.d(tag, "resp status: " + status);
        CommandPacket pkt = cmds.get(tag);
        InputStream is = manager.binStream;
        InputStream isLeft = manager.leftBinStream;
        InputStream isRight = manager.rightBinStream;
        boolean swapRLBins = manager.swapLeftRight;
        int maxLeftBinFileSize;
        int maxRightBinFileSize;
        // Each limit is a partition size minus 0x1000. With swapLeftRight, the left partition
        // bounds the right image and the right partition bounds the left image; a
        // leftPartitionSize of 0x100000 gives a limit of 0xFF000.
        if (swapRLBins) {
            maxRightBinFileSize = manager.leftPartitionSize - 0x1000;
            maxLeftBinFileSize = manager.rightPartitionSize - 0x1000;
        } else {
            maxLeftBinFileSize = manager.leftPartitionSize - 0x1000;
            maxRightBinFileSize = manager.rightPartitionSize - 0x1000;
        }


        try {
            int ls, rs;
            if (is != null) {
                // a single bin file is checked against both sides
                rs = is.available();
                ls = is.available();
            } else {
                // Both branches read the same streams, so swapping changes only the limits, not
                // which stream supplies each size.
                if (swapRLBins) {
                    ls = isLeft.available();
                    rs = isRight.available();
                } else {
                    ls = isLeft.available();
                    rs = isRight.available();
                }
            }
            // round up to whole 4 KB blocks
            if (rs % 0x1000 != 0) {
                // For example, rs = 0x1001 becomes 0x2000, while exact multiples such as 0x3000
                // stay unchanged.
                rs = ((rs / 0x1000) + 1) * 0x1000;
            }
            if (ls % 0x1000 != 0) {
                ls = ((ls / 0x1000) + 1) * 0x1000;
            }

            // A limit of zero or less, from a partition size of 0x1000 or smaller, turns this
            // check off.
            if (maxRightBinFileSize > 0 && rs > maxRightBinFileSize) {
                logger.e(tag, "Right Bin File Size is too large");
                CommandPacket.fotaRunning = false;
                errorOccurred = true;
                errorCode = FotaError.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                return;
            }
            if (maxLeftBinFileSize > 0 && ls > maxLeftBinFileSize) {
                logger.e(tag, "Left Bin File Size is too large");
                CommandPacket.fotaRunning = false;
                errorOccurred = true;
                errorCode = FotaError.FOTA_BIN_FILE_SIZE_TOO_LARGE;
                return;
            }
        } catch (Exception ex) {
            // Any exception, including a NullPointerException when no single stream is set and a
            // per-side stream is null, is only logged, and the status below is still handled.
            logger.e(ex);
        }

        if (status == 0) {
            pkt.state = CommandStatus.Success;
            completed = true;
        } else {
            errorOccurred = true;
            CommandPacket.fotaRunning = false;
        }
    }
}
