// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): the device records (agent, then partner) answered.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import java.util.LinkedList;
import java.util.List;

public class LorvevelDeviceInfoMsg extends LorvevelBaseMsg {
    public LorvevelDeviceInfoMsg(List<LorvevelDevice> devices) {
        super(LorvevelMessageID.DEVICE_INFO, new LinkedList<>(devices));
    }

    @SuppressWarnings("unchecked")
    @Override
    public LinkedList<LorvevelDevice> getMsgContent() {
        return (LinkedList<LorvevelDevice>) msgContent;
    }
}
