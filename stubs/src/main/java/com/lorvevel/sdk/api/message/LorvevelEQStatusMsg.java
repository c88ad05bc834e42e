// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the EQ settings answered.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import java.util.LinkedList;
import java.util.List;

public class LorvevelEQStatusMsg extends LorvevelBaseMsg {
    public LorvevelEQStatusMsg(List<LorvevelEQSettings> settings) {
        super(LorvevelMessageID.PEQ_INFO, new LinkedList<>(settings));
    }

    @SuppressWarnings("unchecked")
    @Override
    public LinkedList<LorvevelEQSettings> getMsgContent() {
        return (LinkedList<LorvevelEQSettings>) msgContent;
    }
}
