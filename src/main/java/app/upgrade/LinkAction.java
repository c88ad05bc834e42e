package app.upgrade;

/**
 * Link 相关操作
 * - 连接 [CONNECT]
 * - 控制 [CONTROL]
 * - 断开连接 [DISCONNECT]
 */
public enum LinkAction {
    /**
     * SwitchMapHolder maps CONNECT, CONTROL and DISCONNECT to branches 1, 2 and 3.
     */
    CONNECT,
    CONTROL,
    DISCONNECT,
}
