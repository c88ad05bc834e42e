package app.fota2;

import stage.StageGroup;

// Switch table that maps each stage group to its case index
public abstract class StageIndexMap {
    /**
     * Holds one case index per StageGroup ordinal, from 1 to 7. A slot left at 0 means that group
     * has no case.
     */
    public static final int[] $SwitchMap$stage$StageGroup = new int[StageGroup.values().length];

    static {
        // Each entry has its own NoSuchFieldError guard. If a constant is missing at runtime, only
        // its slot stays 0 and class initialisation still succeeds.
        try {
            $SwitchMap$stage$StageGroup[StageGroup.All_stages.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.Compare_stages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.Erase_stages.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.Program_stages.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.CompareErase_stages.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.Client_Erase_stages.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$StageGroup[StageGroup.Sinlge_StateUpdate_stages.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
