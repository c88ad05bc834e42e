// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served): how
// a LocationClient locates: accuracy mode, satellite use, coordinate type, interval, address.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public boolean openGnss;
    public boolean isNeedAddress;
    public boolean isNeedNewVersionRgc;
    public boolean isNeedDeviceDirect;
    public String coorType = "gcj02";
    public int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setOpenGnss(boolean open) {
        this.openGnss = open;
    }

    public void setIsNeedAddress(boolean need) {
        this.isNeedAddress = need;
    }

    public void setNeedNewVersionRgc(boolean need) {
        this.isNeedNewVersionRgc = need;
    }

    public void setNeedDeviceDirect(boolean need) {
        this.isNeedDeviceDirect = need;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes in ms; below 1000 means a single fix. */
    public void setScanSpan(int span) {
        this.scanSpan = span;
    }
}
