// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

/** Description of something to draw on the map; the map turns it into an overlay. */
public abstract class OverlayOptions {
    abstract Overlay build();
}
