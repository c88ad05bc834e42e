// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

/** How the user's own location is drawn: mode, whether the direction is shown, and the icon. */
public final class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }
}
