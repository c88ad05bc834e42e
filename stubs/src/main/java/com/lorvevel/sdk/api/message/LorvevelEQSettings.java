// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): one stored EQ setting: its category (preset
// slot), whether it is the running one (status 1) and its curve.
package com.lorvevel.sdk.api.message;

public class LorvevelEQSettings {
    private int categoryId;
    private int status;
    private LorvevelEQPayload eqPayload;

    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int id) { this.categoryId = id; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public LorvevelEQPayload getEqPayload() { return eqPayload; }
    public void setEqPayload(LorvevelEQPayload payload) { this.eqPayload = payload; }
}
