// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the running firmware upgrade state answered.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelOTAInfoMsg extends LorvevelBaseMsg {
    public LorvevelOTAInfoMsg(LorvevelOTAInfo info) {
        super(LorvevelMessageID.FOTA_STATUS, info);
    }
}
