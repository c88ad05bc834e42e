/*
 * Holds lookup tables that turn the ordinals of TouchGesture, DeviceSide and TouchAction constants
 * into small case numbers starting at 1, for use in switch statements. Each table is sized from
 * its enum's values() at class initialization, and constants not listed keep the value 0. Every
 * assignment sits in its own try block, so a constant missing at run time, which throws
 * NoSuchFieldError, skips only that entry.
 */
package app.device.control;

import control.TouchAction;
import control.DeviceSide;
import control.TouchGesture;

public abstract class GestureSwitchMap {
    /**
     * Indexed by TouchGesture ordinal. LEFT_CLICK maps to 1 and RIGHT_TRIPLE_HIT to 8, alternating
     * left and right through the eight gestures.
     */
    public static final int[] $SwitchMap$control$KeyGesture = new int[TouchGesture.values().length];
    public static final int[] $SwitchMap$control$DeviceSide;
    public static final int[] $SwitchMap$control$ClickType;

    static {
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.LEFT_CLICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.RIGHT_CLICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.LEFT_DOUBLE_CLICK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.RIGHT_DOUBLE_CLICK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.LEFT_LONG_PRESS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.RIGHT_LONG_PRESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.LEFT_TRIPLE_HIT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$KeyGesture[TouchGesture.RIGHT_TRIPLE_HIT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Sized and filled inside the static block, after the gesture table.
        $SwitchMap$control$DeviceSide = new int[DeviceSide.values().length];
        try {
            $SwitchMap$control$DeviceSide[DeviceSide.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$DeviceSide[DeviceSide.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // CLICK, DOUBLE_CLICK, TRIPLE_HIT and LONG_PRESS map to 1 through 4 in that order.
        $SwitchMap$control$ClickType = new int[TouchAction.values().length];
        try {
            $SwitchMap$control$ClickType[TouchAction.CLICK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$ClickType[TouchAction.DOUBLE_CLICK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$ClickType[TouchAction.TRIPLE_HIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$control$ClickType[TouchAction.LONG_PRESS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }

}
