// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the ANC settings answered or pushed.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import java.util.LinkedList;
import java.util.List;

public class LorvevelAncStatusMsg extends LorvevelBaseMsg {
    public LorvevelAncStatusMsg(List<LorvevelAncSettings> settings) {
        super(LorvevelMessageID.ANC_STATUS, new LinkedList<>(settings));
    }

    @SuppressWarnings("unchecked")
    @Override
    public LinkedList<LorvevelAncSettings> getMsgContent() {
        return (LinkedList<LorvevelAncSettings>) msgContent;
    }
}
