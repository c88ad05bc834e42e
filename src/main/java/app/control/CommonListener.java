/*
 * Turns the manager's callbacks into results for CommonControl.updateResult. Each callback builds
 * a new LorvevelBaseMsg, sets its message id and content, and passes it on with a status. Query
 * answers go out as STATUS_SUCCESS. A response timeout goes out as STATUS_TIMEOUT and a stop as
 * STATUS_FAIL, both tagged with the running flow's message id.
 */
package app.control;

import com.lorvevel.libcommon.LorvevelCommonListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.DeviceType;

/**
 * Forwards each LorvevelCommonMgr notification to CommonControl.updateResult as an LorvevelBaseMsg
 * tagged with the matching message id.
 */
public final class CommonListener
  implements LorvevelCommonListener
{
  public final CommonControl control;
  
  public CommonListener(CommonControl paramCommonControl)
  {
    this.control = paramCommonControl;
  }
  
  /**
   * This callback produces no result and does not reach updateResult, so it does not advance the
   * flow queue.
   */
  public void OnRespSuccess(String paramString) {}
  
  public void onNotifyAvailableDstId(byte paramByte1, byte paramByte2)
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    localLorvevelBaseMsg.setMessageId(LorvevelMessageID.AVAILABLE_DST_ID);
    // Only the second byte is forwarded, boxed as a Byte.
    localLorvevelBaseMsg.setMsgContent(Byte.valueOf(paramByte2));
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_SUCCESS, localLorvevelBaseMsg);
  }
  
  public void onNotifyReadChipName(boolean paramBoolean, String paramString)
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    localLorvevelBaseMsg.setMessageId(LorvevelMessageID.GET_CHIP_SETTING);
    // The content stays a String, the type that DeviceListener's chip-name step casts it to.
    localLorvevelBaseMsg.setMsgContent(paramString);
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_SUCCESS, localLorvevelBaseMsg);
  }
  
  public void onNotifyReadDeviceType(byte paramByte1, byte paramByte2)
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    localLorvevelBaseMsg.setMessageId(LorvevelMessageID.DEVICE_TYPE);
    // EARBUDS needs a nonzero first byte and a second byte of 0 or 2. Every other pair gives
    // HEADSET. For example, (1, 2) gives EARBUDS, while (1, 1) and (0, 0) give HEADSET.
    if ((paramByte1 != 0) && ((paramByte2 == 0) || (paramByte2 == 2))) {
      localLorvevelBaseMsg.setMsgContent(DeviceType.EARBUDS);
    } else {
      localLorvevelBaseMsg.setMsgContent(DeviceType.HEADSET);
    }
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_SUCCESS, localLorvevelBaseMsg);
  }
  
  public void onNotifyReadNvdmVersion(boolean paramBoolean, byte paramByte)
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    localLorvevelBaseMsg.setMessageId(LorvevelMessageID.NVDM_VERSION);
    localLorvevelBaseMsg.setMsgContent(Byte.valueOf(paramByte));
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_SUCCESS, localLorvevelBaseMsg);
  }
  
  public void onResponseTimeout()
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    // The running flow is read without the flow lock. When no flow is running, the message goes
    // out with no message id.
    FlowRequest localFlowRequest = LorvevelSdkManager.runningFlow;
    if (localFlowRequest != null) {
      localLorvevelBaseMsg.setMessageId(localFlowRequest.messageID);
    }
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_TIMEOUT, localLorvevelBaseMsg);
  }
  
  public void onStopped(String paramString)
  {
    LorvevelBaseMsg localLorvevelBaseMsg = new LorvevelBaseMsg();
    FlowRequest localFlowRequest = LorvevelSdkManager.runningFlow;
    if (localFlowRequest != null) {
      localLorvevelBaseMsg.setMessageId(localFlowRequest.messageID);
    }
    CommonControl.updateResult(this.control, LorvevelStatusCode.STATUS_FAIL, localLorvevelBaseMsg);
  }
}
