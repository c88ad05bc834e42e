/*
 * Handles a firmware-update failure. It clears the SDK manager's fotaRunning flag and both image
 * paths, stores the FotaStatus for the error code, and publishes it through notifyStatusChanged.
 */
package app.control;

import com.lorvevel.sdk.api.utils.FotaStatus;

public final class FotaFailureHandler
{
  public final LorvevelFotaControl connector;
  
  public FotaFailureHandler(LorvevelFotaControl paramLorvevelFotaControl)
  {
    this.connector = paramLorvevelFotaControl;
  }
  
  public void onFailed(int paramInt1, int paramInt2)
  {
    LorvevelFotaControl localLorvevelFotaControl = this.connector;
    // The stage is only logged; the stored status comes from the error code alone.
    localLorvevelFotaControl.logger.d("AB155xFotaControl", "function = onFailed: stageEnum: " + paramInt1 + "; errorEnum: " + paramInt2);
    LorvevelSdkManager localLorvevelSdkManager = LorvevelSdkManager.INSTANCE;
    localLorvevelSdkManager.fotaRunning = false;
    localLorvevelFotaControl.fotaManager.primaryPath = null;
    localLorvevelFotaControl.fotaManager.secondaryPath = null;
    localLorvevelSdkManager.fotaStatus = FotaStatus.getEnum(paramInt2);
    LorvevelFotaControl.notifyStatusChanged(localLorvevelFotaControl, localLorvevelSdkManager.fotaStatus);
  }
}
