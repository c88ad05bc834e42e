// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served): one fix, with
// its type (61 satellite, 161 network, 66 offline, 62 none), coordinates and address.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String coorType;
    private final String addrStr;

    /**
     * Values are fixed at construction, and radius and coordinate type appear only in toString;
     * the Baidu SDK's BDLocation has setters, getRadius and getCoorType.
     */
    public BDLocation(int locType, double latitude, double longitude, float radius, String coorType, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.coorType = coorType;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation{type=" + locType + ", lat=" + latitude + ", lng=" + longitude + ", radius=" + radius
                + ", coor=" + coorType + ", addr=" + addrStr + '}';
    }
}
