package app.fota2;

import app.firmware.OperationStage;

// Switch table that maps each stage group to its case index
public abstract class StageIndexMap {
    /**
     * Holds one case index per OperationStage ordinal, from 1 to 7. A slot left at 0 means that group
     * has no case.
     */
    public static final int[] $SwitchMap$stage$OperationStage = new int[OperationStage.values().length];

    static {
        // Each entry has its own NoSuchFieldError guard. If a constant is missing at runtime, only
        // its slot stays 0 and class initialisation still succeeds.
        try {
            $SwitchMap$stage$OperationStage[OperationStage.All_stages.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.Compare_stages.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.Erase_stages.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.Program_stages.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.CompareErase_stages.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.Client_Erase_stages.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$stage$OperationStage[OperationStage.Sinlge_StateUpdate_stages.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
