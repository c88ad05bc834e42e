// Stand-in for the Baidu Map SDK (not served by any registry): only the members the app calls, written from its callers.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on the map. */
public abstract class Overlay {
    Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
