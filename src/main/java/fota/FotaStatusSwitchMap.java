/*
 * Fills a table, indexed by FotaStatus2 ordinal, with case numbers 1 to 18 in the order listed
 * below rather than in ordinal order; the ten RESERVED constants get no entry and stay 0. Each
 * assignment has its own try, so a constant missing at run time leaves only its own slot at 0 and
 * the rest still fill.
 */
package fota;

public abstract class FotaStatusSwitchMap {
    // Maps FotaStatus2 ordinals to switch case indices.
    public static final int[] $SwitchMap$fota$FotaStatus2 = new int[FotaStatus2.values().length];

    /**
     * Runs once, when the class is first used; the array already holds one slot per FotaStatus2
     * constant, 28 now, all starting at 0.
     */
    static
    {
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.SUCCESS.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.EXCEPTION.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.INTERRUPTED.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.ERROR_STATUS.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.RESPONSE_TIMEOUT.ordinal()] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.BATTERY_LOW.ordinal()] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.WRONG_PARTITION_ADDR.ordinal()] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.FOTA_BIN_FILE_NOT_FOUND.ordinal()] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            // USER_CANCELLED (ordinal 9) gets 9 and DEVICE_CANCELLED (10) gets 10, but
            // ABNORMALLY_DISCONNECTED, declared earlier at ordinal 8, gets 11 below, so slot 8
            // holds 11.
            $SwitchMap$fota$FotaStatus2[FotaStatus2.USER_CANCELLED.ordinal()] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.DEVICE_CANCELLED.ordinal()] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.ABNORMALLY_DISCONNECTED.ordinal()] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.DEVICE_CANCELLED_PARTNER_LOSS.ordinal()] = 12;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.DEVICE_CANCELLED_FOTA_FAIL.ordinal()] = 13;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.DEVICE_CANCELLED_FOTA_TIMEOUT.ordinal()] = 14;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            // CONNECTION_ERROR is ordinal 21 but case 15; ordinals 14 to 20 and 22 to 24 are
            // RESERVED and remain 0.
            $SwitchMap$fota$FotaStatus2[FotaStatus2.CONNECTION_ERROR.ordinal()] = 15;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.ERROR_SHA256.ordinal()] = 16;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$fota$FotaStatus2[FotaStatus2.PARTNER_NOT_FOUND.ordinal()] = 17;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            // The last case, 18, goes to ordinal 27, the final constant, so every write stays
            // within the array.
            $SwitchMap$fota$FotaStatus2[FotaStatus2.FILESYSTEM_SIZE_FAIL.ordinal()] = 18;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
