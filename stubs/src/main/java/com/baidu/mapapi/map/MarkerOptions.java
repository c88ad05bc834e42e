// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** Builder of a marker: position, icon, click flag and extra info. */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean clickable = true;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker's position can not be null");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay build() {
        if (position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        Marker marker = new Marker(position, icon, clickable);
        marker.extraInfo = extraInfo;
        return marker;
    }
}
