/*
 * Every error path funnels into reportError, which passes the code to each listener that is a
 * GattCallbacks or an SppErrorHandler; any other listener is ignored. Link events become numeric
 * messages that notifyMachines sends to the state machine behind each listener. Incoming bytes are
 * copied into the receive queue of each listener's DeviceConnection.
 */
package callback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.concurrent.ConcurrentHashMap;

import host.DeviceConnection;
import lorvevel.state.GattCallbacks;
import lorvevel.state.LorvevelStateMachine;
import lorvevel.state.SppErrorHandler;

/**
 * 描述: GATT 客户端的事件分发（handler.ErrorHandler、callback.ErrorHandler 指向这里）：
 * 各状态机按名字登记在 listeners（callbacks 是同一张表），GATT 出错、超时或任务失败时都当作 GATT 失败通知它们
 * （错误码原样传出，超时 3002，任务失败 3003）；连接、服务发现等过程事件只记日志。
 * 遍历时锁住本对象，与登记方（synchronized 本对象）互斥。
 */
public final class ErrorHandler {
    public static final int TIMEOUT = 3002;
    public static final int TASK_FAILED = 3003;

    public final int kind;
    public final ConcurrentHashMap<String, Object> listeners = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Object> callbacks = listeners;
    private final LorvevelLogger logger = LorvevelLogger.getInstance();

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    /**
     * An SppErrorHandler receives no code, so it cannot tell a timeout from a failed task.
     */
    public synchronized void reportError(int code) {
        logger.d("LorvevelGATT", "error = " + code);
        for (Object l : listeners.values()) {
            if (l instanceof GattCallbacks) {
                ((GattCallbacks) l).onGattFailed(code);
            } else if (l instanceof SppErrorHandler) {
                ((SppErrorHandler) l).onSppError();
            }
        }
    }

    public void onError(int code) {
        reportError(code);
    }

    /**
     * The task type only reaches the log; listeners see just the timeout code.
     */
    public void reportTimeout(String taskType) {
        logger.d("LorvevelGATT", "error = task timeout: " + taskType);
        reportError(TIMEOUT);
    }

    public void onTaskFailed(String taskType) {
        logger.d("LorvevelGATT", "error = task failed: " + taskType);
        reportError(TASK_FAILED);
    }

    public void onScanStarted() {
        logger.d("LorvevelGATT", "state = scan started");
    }

    /** 链路已连上：状态机收到 12 */
    public void onConnected() {
        logger.d("LorvevelGATT", "state = connected");
        notifyMachines(12);
    }

    /** 链路已断开：状态机收到 22 */
    public void onDisconnected() {
        logger.d("LorvevelGATT", "state = disconnected");
        notifyMachines(22);
    }

    public void onServicesDiscovered() {
        logger.d("LorvevelGATT", "state = services discovered");
    }

    /** 设备又可连接（重连时）：状态机收到 1，重新打开链路 */
    public void onReadyToReconnect() {
        logger.d("LorvevelSPP", "state = ready to reconnect");
        notifyMachines(1);
    }

    /** 收发通道已就绪：状态机收到 32 */
    public void onTxRxInitialized() {
        logger.d("LorvevelGATT", "state = Tx/Rx characteristics ready");
        notifyMachines(32);
    }

    /**
     * Listeners with no state machine are skipped, and each remaining machine gets the same
     * message.
     */
    private synchronized void notifyMachines(int what) {
        for (Object l : listeners.values()) {
            LorvevelStateMachine machine = machineOf(l);
            if (machine != null) {
                machine.sendMessage(what);
            }
        }
    }

    private static LorvevelStateMachine machineOf(Object l) {
        if (l instanceof GattCallbacks) {
            return ((GattCallbacks) l).stateMachine;
        }
        if (l instanceof SppErrorHandler) {
            return ((SppErrorHandler) l).stateMachine;
        }
        return null;
    }

    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // A null characteristic gives a null value, which onDataReceived drops without queuing
        // anything.
        byte[] value = characteristic == null ? null : characteristic.getValue();
        logger.d("LorvevelGATT", "characteristic " + (characteristic == null ? "null" : characteristic.getUuid())
                + " len " + (value == null ? 0 : value.length));
        onDataReceived(value);
    }

    /** 收到的数据交给每个登记的状态机所属连接的接收队列 */
    public synchronized void onDataReceived(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        for (Object l : listeners.values()) {
            LorvevelStateMachine machine = machineOf(l);
            // A listener is skipped when it has no machine, its machine has no context, or that
            // context does not lead to a DeviceConnection.
            if (machine == null || machine.context == null || !(machine.context.b instanceof DeviceConnection)) {
                continue;
            }
            DeviceConnection host = (DeviceConnection) machine.context.b;
            // Locked on the queue itself so readers that lock it never see a half-done add; each
            // queue gets its own copy, so later changes to the caller's array do not reach it.
            synchronized (host.rxQueue) {
                host.rxQueue.add(data.clone());
            }
        }
    }
}
