package app.fota;

/**
 * 描述: 登记在升级监听管理器里的监听者（ListenerEntry 按 type 指明它转给谁）。
 */
public interface FotaListener {
}
