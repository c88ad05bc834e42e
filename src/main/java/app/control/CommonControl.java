/*
 * Binds a common-query manager to one device and turns flow requests into chip-name, device-type
 * or NVDM-version queries. The constructor looks up the existing connection by the device's target
 * address, and uses a BLE link when the preferred protocol is BLE and an SPP link otherwise.
 * acceptsMessage only starts a query. The answer arrives later through CommonListener, which calls
 * updateResult. updateResult pairs the answer with the running flow, hands both to a
 * ResultDispatcher thread, and then asks the SDK manager to start the next flow.
 */
package app.control;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;

import host.DeviceConnection;
import link.BleConnectionLink;
import link.ConnectionLink;
import link.SppConnectionLink;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the common queries (chip name, device type, NVDM version) through an LorvevelCommonMgr bound
 * to the device's target address.
 */
public final class CommonControl
  extends SdkBaseControl
{
  public final String tag = "LorvevelCommonControl";
  public final LorvevelLogger logger = LorvevelLogger.getInstance();
  public final LorvevelDevice device;
  public final LorvevelCommonMgr manager;
  
  public CommonControl(LorvevelConnector paramLorvevelConnector)
  {
    CommonListener localCommonListener = new CommonListener(this);
    this.device = paramLorvevelConnector.device;
    Object localObject1 = this.device.getTargetAddr();
    // The connection is looked up with the same address string that is later passed to the
    // manager.
    Object localObject2 = paramLorvevelConnector.connectionManager.getDeviceConnection((String)localObject1);
    Object localObject3;
    if (this.device.getPreferredProtocol() == ConnectionProtocol.PROTOCOL_BLE) {
      localObject3 = new BleConnectionLink(this.device.getTargetAddr());
    } else {
      localObject3 = new SppConnectionLink(this.device.getTargetAddr());
    }
    this.manager = new LorvevelCommonMgr((String)localObject1, (DeviceConnection)localObject2, (ConnectionLink)localObject3);
    this.manager.addListener("LorvevelCommonControl", localCommonListener);
    this.manager.setMgrStopWhenFail(true);
  }
  
  public static void updateResult(CommonControl paramCommonControl, LorvevelStatusCode paramLorvevelStatusCode, LorvevelBaseMsg paramLorvevelBaseMsg)
  {
    String str = paramCommonControl.tag;
    LorvevelLogger localLorvevelLogger = paramCommonControl.logger;
    localLorvevelLogger.d(str, "function = updateResult");
    try
    {
      Object localObject = LorvevelSdkManager.flowLock;
      // A non-blocking tryLock is tried first, then a wait of up to 3000 ms. If neither gets the
      // lock, or no flow is running, nothing is dispatched. Dispatch runs on a new thread, so this
      // callback does not wait for it.
      if ((((ReentrantLock)localObject).tryLock()) || (((ReentrantLock)localObject).tryLock(3000L, TimeUnit.MILLISECONDS)))
      {
        FlowRequest localFlowRequest = LorvevelSdkManager.runningFlow;
        if (localFlowRequest != null)
        {
          localObject = new Thread(new app.dispatch.ResultDispatcher(paramCommonControl, localFlowRequest, paramLorvevelStatusCode, paramLorvevelBaseMsg, 5));
          ((Thread)localObject).start();
        }
      }
    }
    catch (Exception localException)
    {
      // An InterruptedException from the timed wait also lands here and is only logged.
      localLorvevelLogger.e(localException);
    }
    finally
    {
      // The lock may never have been taken, after a timeout or an interrupt. Unlocking without
      // holding it would throw IllegalMonitorStateException.
      if (LorvevelSdkManager.flowLock.isHeldByCurrentThread()) {
        LorvevelSdkManager.flowLock.unlock();
      }
    }
    // This runs after the lock is released and on every path, including a dropped result, so the
    // flow queue keeps moving.
    LorvevelSdkManager.INSTANCE.runNextFlow();
  }
  
  /**
   * Returns true only for the three query actions. Any other action returns false and leaves the
   * manager untouched. The query's answer is not returned here.
   */
  public boolean acceptsMessage(FlowRequest paramFlowRequest)
  {
    this.logger.d(this.tag, "function = execFlow");
    boolean bool = true;
    switch (paramFlowRequest.action)
    {
    case GET_CHIP_NAME: 
      this.logger.d(this.tag, "function = doGetChipName-begin");
      this.manager.readChipName();
      this.logger.d(this.tag, "function = doGetChipName-end");
      break;
    case GET_DEVICE_TYPE: 
      this.logger.d(this.tag, "function = doGetDeviceType-begin");
      this.manager.getDeviceType();
      this.logger.d(this.tag, "function = doGetDeviceType-end");
      break;
    case GET_NVDM_VERSION: 
      this.logger.d(this.tag, "function = doGetNvdmVersion-begin");
      this.manager.getNvdmVersion();
      this.logger.d(this.tag, "function = doGetNvdmVersion-end");
      break;
    default: 
      bool = false;
      break;
    }
    return bool;
  }
}
