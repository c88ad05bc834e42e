// Stand-in for the Baidu location SDK's com.baidu.location.BDAbstractLocationListener (not
// served): told of each fix of a LocationClient and of its diagnostics.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onReceiveLocString(String locString) {
    }

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }

    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }

    public void onReceiveVdrLocation(BDLocation location) {
    }
}
