// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The map camera: centre and zoom level (clamped to the SDK's 4..21 range). */
public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = 12.0f;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = Math.max(4.0f, Math.min(21.0f, zoom));
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
