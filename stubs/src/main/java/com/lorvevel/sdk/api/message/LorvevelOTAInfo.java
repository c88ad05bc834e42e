// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the state of a running firmware upgrade.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.FotaStatus;

public class LorvevelOTAInfo {
    private FotaStatus fotaStatus;

    public FotaStatus getFotaStatus() { return fotaStatus; }
    public void setFotaStatus(FotaStatus status) { this.fotaStatus = status; }
}
