// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the find-my-buds state answered.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelMyBudsMsg extends LorvevelBaseMsg {
    public LorvevelMyBudsMsg(LorvevelMyBudsInfo info) {
        super(LorvevelMessageID.FIND_ME_STATUS, info);
    }
}
