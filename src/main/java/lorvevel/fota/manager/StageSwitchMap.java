package lorvevel.fota.manager;

import fota.core.FotaStageSet;

// Ordinal lookup table for switches over FotaStageSet.
public abstract class StageSwitchMap {
    /**
     * Indexed by ordinal and holding the case number used in switches; ordinals not set stay 0.
     */
    public static final int[] $SwitchMap$fota$core$FotaStageSet = new int[FotaStageSet.values().length];

    static {
        // Each entry has its own catch, so a constant missing from FotaStageSet at run time leaves
        // only its own slot at 0.
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.All_stages.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.Compare_stages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.Erase_stages.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.Program_stages.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.CompareErase_stages.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.Client_Erase_stages.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.WritePartnerStateCheckIntegrity_stages.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$fota$core$FotaStageSet[FotaStageSet.Sinlge_StateUpdate_stages.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
