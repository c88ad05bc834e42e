/*
 * Base class for location listeners: accuracy changes are optional, location updates are required.
 */
package app.device4;

import com.baidu.location.BDLocation;

public abstract class LocationCallback {
    public void onAccuracyChanged(float accuracy) {}

    public abstract void onLocationChanged(BDLocation bdLocation);
}
