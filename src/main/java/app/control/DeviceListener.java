/*
 * Handles one step of identifying the chip after connecting, with the step chosen by requestType:
 * 0 is the chip name, 1 the cancel flag, 2 the device type, and any other value the NVDM version.
 * The chip-name step queues either an NVDM version query or a device type query, depending on the
 * chip family found. The NVDM step always queues a device type query. A failed chip-name,
 * device-type or NVDM step reports status 1032 and disconnects. Results are stored in fields of
 * the LorvevelSdkManager singleton.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ChipType;
import com.lorvevel.sdk.api.utils.DeviceType;

public final class DeviceListener
  implements LorvevelDeviceListener
{
  public final int requestType;
  public final LorvevelConnector connector;
  
  public DeviceListener(LorvevelConnector paramLorvevelConnector, int paramInt)
  {
    this.requestType = paramInt;
    this.connector = paramLorvevelConnector;
  }
  
  public void onChanged(LorvevelStatusCode paramLorvevelStatusCode, LorvevelBaseMsg paramLorvevelBaseMsg) {}
  
  public void onRead(LorvevelStatusCode paramLorvevelStatusCode, LorvevelBaseMsg paramLorvevelBaseMsg)
  {
    // i stays 1 for chip families that need an NVDM version check next. It is cleared to 0 for
    // families that go straight to the device type query.
    int i = 1;
    LorvevelConnector localLorvevelConnector = this.connector;
    LorvevelSdkManager localLorvevelSdkManager;
    switch (this.requestType)
    {
    case 0: 
      if (paramLorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS)
      {
        // Upper-casing makes the matches below case-insensitive. The content is cast to String, so
        // a null or non-String content throws here.
        String str = ((String)paramLorvevelBaseMsg.getMsgContent()).toUpperCase();
        localLorvevelConnector.logger.d("LorvevelConnector", String.format("variable = ChipName = %s", new Object[] { str }));
        // AB1562E is tested before AB1562 because every name containing AB1562E also contains
        // AB1562.
        if (str.contains("AB1562E"))
        {
          LorvevelSdkManager.INSTANCE.chipType = ChipType.AB1562E;
          i = 0;
        }
        else if (str.contains("AB1562"))
        {
          LorvevelSdkManager.INSTANCE.chipType = ChipType.AB1562;
          i = 0;
        }
        else if (str.contains("AB1565_DUAL_CHIP"))
        {
          LorvevelSdkManager.INSTANCE.chipType = ChipType.AB1565_DUAL;
        }
        else if (str.contains("AB1568_DUAL_CHIP"))
        {
          LorvevelSdkManager.INSTANCE.chipType = ChipType.AB1568_DUAL;
        }
        else if ((!str.startsWith("AB158")) && (!str.startsWith("MT283")))
        {
          if ((!str.contains("AB1565")) && (!str.contains("AB1568")) && (!str.startsWith("MT")))
          {
            LorvevelSdkManager.INSTANCE.chipType = ChipType.AB155x;
            i = 0;
          }
          else
          {
            LorvevelSdkManager.INSTANCE.chipType = ChipType.AB1568;
          }
        }
        else
        {
          LorvevelSdkManager.INSTANCE.chipType = ChipType.AB158x;
          i = 0;
        }
        if (i != 0)
        {
          localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
          localLorvevelSdkManager.getCommonControl();
          localLorvevelSdkManager.addFlow(new FlowRequest(CommandType.GET_NVDM_VERSION, LorvevelMessageID.NVDM_VERSION, localLorvevelConnector.deviceScanListener));
        }
        else
        {
          localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
          localLorvevelSdkManager.getCommonControl();
          localLorvevelSdkManager.addFlow(new FlowRequest(CommandType.GET_DEVICE_TYPE, LorvevelMessageID.DEVICE_TYPE, localLorvevelConnector.deviceModelListener));
        }
      }
      else
      {
        localLorvevelConnector.notifyConnectionStatus(1032);
        localLorvevelConnector.disconnect2();
      }
      return;
    case 1: 
      if (paramLorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS) {
        // A failed read leaves flowCancelled unchanged.
        LorvevelSdkManager.INSTANCE.flowCancelled = (Boolean)paramLorvevelBaseMsg.getMsgContent();
      }
      return;
    case 2: 
      if (paramLorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS)
      {
        localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
        localLorvevelSdkManager.deviceType = ((DeviceType)paramLorvevelBaseMsg.getMsgContent());
        LorvevelLogger localLorvevelLogger = localLorvevelConnector.logger;
        localLorvevelLogger.d("LorvevelConnector", String.format("variable = ChipType = %s; DeviceType = %s", new Object[] { localLorvevelSdkManager.chipType.getName(), localLorvevelSdkManager.deviceType.getName() }));
        // chipInitialized is set before the 1012 report. The TWS status query is skipped when
        // there is no device control.
        localLorvevelSdkManager.chipInitialized = true;
        localLorvevelConnector.notifyConnectionStatus(1012);
        if (localLorvevelSdkManager.getDeviceControl() != null) {
          localLorvevelSdkManager.getDeviceControl().getTwsConnectStatus(localLorvevelConnector.deviceListListener);
        }
      }
      else
      {
        localLorvevelConnector.notifyConnectionStatus(1032);
        localLorvevelConnector.disconnect2();
      }
      return;
    default: 
      if (paramLorvevelStatusCode == LorvevelStatusCode.STATUS_SUCCESS)
      {
        // The byte is signed, so a reported value of 128 or more arrives negative and fails the
        // test below.
        byte b = ((Byte)paramLorvevelBaseMsg.getMsgContent()).byteValue();
        LorvevelLogger localLorvevelLogger = localLorvevelConnector.logger;
        localLorvevelLogger.d("LorvevelConnector", String.format("variable = NvdmVersion: %s", new Object[] { Integer.valueOf(b) }));
        // Versions above 1 move AB1568, AB1565_DUAL and AB1568_DUAL to their _V3 variants, and
        // other chip types are kept. For example, AB1568 with version 2 becomes AB1568_V3, while
        // version 1 leaves it as AB1568.
        if (b > 1)
        {
          localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
          ChipType localChipType = localLorvevelSdkManager.chipType;
          if (localChipType == ChipType.AB1568) {
            localLorvevelSdkManager.chipType = ChipType.AB1568_V3;
          } else if (localChipType == ChipType.AB1565_DUAL) {
            localLorvevelSdkManager.chipType = ChipType.AB1565_DUAL_V3;
          } else if (localChipType == ChipType.AB1568_DUAL) {
            localLorvevelSdkManager.chipType = ChipType.AB1568_DUAL_V3;
          }
        }
        localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
        localLorvevelSdkManager.getCommonControl();
        // The device type query is queued whatever the version.
        localLorvevelSdkManager.addFlow(new FlowRequest(CommandType.GET_DEVICE_TYPE, LorvevelMessageID.DEVICE_TYPE, localLorvevelConnector.deviceModelListener));
      }
      else
      {
        localLorvevelConnector.notifyConnectionStatus(1032);
        localLorvevelConnector.disconnect2();
      }
      return;
    }
  }
}
