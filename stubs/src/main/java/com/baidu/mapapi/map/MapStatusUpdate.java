// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

/** A change of the map camera, applied by BaiduMap.animateMapStatus. */
public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
