// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the noise control settings: the UI filter with its
// gain, the device mode (0 off, 1..4 ANC, higher passthrough), the ANC and passthrough gains kept apart,
// and the stored NV bytes.
package com.lorvevel.sdk.api.message;

public class LorvevelAncSettings {
    /** Filters as the screens number them. */
    public enum UI_ANC_FILTER { OFF, ANC1, ANC2, ANC3, ANC4, PassThrough1, PassThrough2, PassThrough3 }

    private int filter;
    private double gain;
    private int ancMode;
    private boolean saveOrNot;
    private double ancGain;
    private double passthruGain;
    private int ancPassthruFilter;
    private byte[] ancData = new byte[1];

    public int getFilter() { return filter; }
    public void setFilter(int filter) { this.filter = filter; }
    public double getGain() { return gain; }
    public void setGain(double gain) { this.gain = gain; }
    public int getAncMode() { return ancMode; }
    public void setAncMode(int ancMode) { this.ancMode = ancMode; }
    public boolean isSaveOrNot() { return saveOrNot; }
    public void setSaveOrNot(boolean saveOrNot) { this.saveOrNot = saveOrNot; }
    public double getAncGain() { return ancGain; }
    public void setAncGain(double ancGain) { this.ancGain = ancGain; }
    public double getPassthruGain() { return passthruGain; }
    /** The stored gain of the filter family: ANC1..ANC4 the ANC gain, PassThrough1..3 the pass-through gain, else 0 */
    public double queryGain(int uiFilter) {
        if (uiFilter >= UI_ANC_FILTER.ANC1.ordinal() && uiFilter <= UI_ANC_FILTER.ANC4.ordinal()) {
            return ancGain;
        }
        if (uiFilter >= UI_ANC_FILTER.PassThrough1.ordinal() && uiFilter <= UI_ANC_FILTER.PassThrough3.ordinal()) {
            return passthruGain;
        }
        return 0.0;
    }
    public void setPassthruGain(double passthruGain) { this.passthruGain = passthruGain; }
    public int getAncPassthruFilter() { return ancPassthruFilter; }
    public void setAncPassthruFilter(int mode) { this.ancPassthruFilter = mode; }
    public byte[] getAncData() { return ancData; }
    public void setAncData(byte[] data) { this.ancData = (data == null || data.length == 0) ? new byte[1] : data; }
}
