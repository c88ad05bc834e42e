package app.fota;

/**
 * {@link FotaListener} that pairs a target object with a type; {@link FotaListenerManager}
 * selects the handling of each callback by {@code type}.
 */
public final class ListenerEntry implements FotaListener {
  /**
   * Type 0 means target is a FotaManagerEx. FotaListenerManager casts the target of any other type
   * to LorvevelFotaControl.
   */
  public final int type;
  public final Object target;

  public ListenerEntry(int type, Object target) {
    this.type = type;
    this.target = target;
  }
}
