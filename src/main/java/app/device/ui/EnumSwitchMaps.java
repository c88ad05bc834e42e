/*
 * Keeps four lookup tables that turn the ordinal of each constant of AncSupport, EarSupport,
 * AncMode and BatteryType into a small case number starting at 1. The static block fills them
 * once, when the class is loaded. Each entry is written inside its own try block, so a constant
 * that is absent at run time leaves its slot at 0 and does not stop the other entries from being
 * filled.
 */
package app.device.ui;

import control.AncMode;

import model.AncSupport;
import model.BatteryType;
import model.EarSupport;

public abstract class EnumSwitchMaps {
    /**
     * Sized to the constant count, so every ordinal has a slot; any slot not assigned below stays
     * 0.
     */
    public static final int[] $SwitchMap$model$AncSupport = new int[AncSupport.values().length];
    public static final int[] $SwitchMap$model$EarSupport;
    public static final int[] $SwitchMap$control$AncMode;
    public static final int[] $SwitchMap$model$BatteryType;

    static {
        try {
            // Example: NOT_SUPPORT gets 1, ALL gets 2, ONLY_ANC gets 3 and ONLY_PASS gets 4,
            // whatever their ordinals are; a NoSuchFieldError is swallowed and leaves that slot at
            // 0.
            $SwitchMap$model$AncSupport[AncSupport.NOT_SUPPORT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$AncSupport[AncSupport.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$AncSupport[AncSupport.ONLY_ANC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$AncSupport[AncSupport.ONLY_PASS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Each of the other three tables is created just before its entries are written, because
        // the assignments index into it.
        $SwitchMap$model$EarSupport = new int[EarSupport.values().length];
        try {
            $SwitchMap$model$EarSupport[EarSupport.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$EarSupport[EarSupport.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$EarSupport[EarSupport.SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$control$AncMode = new int[AncMode.values().length];
        try {
            $SwitchMap$control$AncMode[AncMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$AncMode[AncMode.ANC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$AncMode[AncMode.PASS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$model$BatteryType = new int[BatteryType.values().length];
        try {
            $SwitchMap$model$BatteryType[BatteryType.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$BatteryType[BatteryType.DOUBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$model$BatteryType[BatteryType.SINGLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
