// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi;

/** Coordinate systems the map works in. */
public enum CoordType {
    BD09LL,
    GCJ02
}
