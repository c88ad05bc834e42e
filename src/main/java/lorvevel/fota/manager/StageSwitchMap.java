/*
 * Maps each StageType constant's ordinal to a fixed case number, 1 to 8, so a switch keeps stable
 * labels even if the enum's order changes. Each entry sits in its own try, so a constant missing
 * at run time (NoSuchFieldError) leaves its slot at 0.
 */
package lorvevel.fota.manager;

import fota.core.StageType;

// Ordinal lookup table for switches over FotaStageSet.
public abstract class StageSwitchMap {
    /**
     * Sized from StageType.values(); constants not listed stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$fota$core$StageType = new int[StageType.values().length];

    static {
        try {
            $SwitchMap$fota$core$StageType[StageType.All_stages.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.Compare_stages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.Erase_stages.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.Program_stages.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.CompareErase_stages.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.Client_Erase_stages.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.WritePartnerStateCheckIntegrity_stages.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$StageType[StageType.Sinlge_StateUpdate_stages.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
