/*
 * When run, publishes the SDK manager's fotaStatus through notifyStatusChanged, reading the status
 * at run time rather than at construction.
 */
package app.control;

public final class FotaUpdateRunnable
  implements Runnable
{
  public final LorvevelFotaControl fotaController;
  
  public FotaUpdateRunnable(LorvevelFotaControl paramLorvevelFotaControl)
  {
    this.fotaController = paramLorvevelFotaControl;
  }
  
  public void run()
  {
    LorvevelFotaControl.notifyStatusChanged(this.fotaController, LorvevelSdkManager.INSTANCE.fotaStatus);
  }
}
