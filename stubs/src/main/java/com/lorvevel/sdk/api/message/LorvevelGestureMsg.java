// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the gesture settings answered.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import java.util.ArrayList;
import java.util.List;

public class LorvevelGestureMsg extends LorvevelBaseMsg {
    public LorvevelGestureMsg(List<LorvevelGestureSettings> settings) {
        super(LorvevelMessageID.GESTURE_STATUS, new ArrayList<>(settings));
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<LorvevelGestureSettings> getMsgContent() {
        return (List<LorvevelGestureSettings>) msgContent;
    }
}
