package model;

import java.util.ArrayList;

import control.SpatialMode;

/**
 * Process-wide flags and values shared between screens.
 */
public final class AppFlags {
    /**
     * The old product picked in the old-device dialog.
     */
    public static int selectedProductId;

    /**
     * Images of the product whose detail page is opened next.
     */
    public static final ArrayList<String> productImages = new ArrayList<>();

    /**
     * Last spatial sound mode reported by the device.
     */
    public static SpatialMode spatialMode;

    /**
     * Set while an ANC change waits for the device to report back.
     */
    public static boolean ancRefreshPending;

    /**
     * White-noise sleep timer: its length in minutes and when it started (0 when not running).
     */
    public static int sleepMinutes;
    public static long startTime;

    private AppFlags() {
    }
}
