// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): receives the result of a request (onRead)
// and the changes the device pushes (onChanged).
package com.lorvevel.sdk.api.control;

import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

public interface LorvevelDeviceListener {
    void onRead(LorvevelStatusCode statusCode, LorvevelBaseMsg msg);

    void onChanged(LorvevelStatusCode statusCode, LorvevelBaseMsg msg);
}
