package fota.core;

import lorvevel.fota.manager.FotaErrorCode;
import lorvevel.fota.manager.RaceFotaManager;

/**
 * Tells the earbud to cancel the FOTA (0x1C03): sender 0x07, FOTA status (3 when the run is to be
 * retried, 1 otherwise) and reason 1 (cancelled by the user).
 */
public final class CancelStage extends SingleCommandStage {
    public final boolean retryAfter;

    public CancelStage(RaceFotaManager manager, boolean retryAfter) {
        super(manager, 0x1C03, 0x5B, new byte[]{0x07, (byte) (retryAfter ? 0x03 : 0x01), 0x01}, "FotaStage_Cancel");
        this.retryAfter = retryAfter;
        this.errorCode = FotaErrorCode.USER_CANCELED;
    }
}
