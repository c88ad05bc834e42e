/*
 * Runs a single BLE GATT connection as a queue of GattTask operations executed one at a time. The
 * overridden r, n, w and d check state, build tasks and call enqueueTask, which starts the head of
 * the FIFO queue only when no task is current. execTask arms a per-task timeout Timer, then
 * dispatches by task type to the do* helpers or to BluetoothGatt directly. currentTask, taskQueue
 * and the timers are shared state guarded by lock. runNextTask2 moves to the next task,
 * retryCurrentTask re-runs the current one, and closeGatt2 or abortCurrentTask drop it. Scanning
 * is switched separately through u, v and setScanning.
 */
package lorvevel.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.l0_2;

import callback.ErrorHandler;

import com.lorvevel.liblogger.LorvevelLogger;

import app.bluetooth.ServiceUuids;

import logging.LogUtils;

import link.BleConnectionLink;
import link.ConnectionLink;

import android.support.v4.media.c_2;
import android.support.v4.media.h_2;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class LorvevelGattClient extends l0_2 {

    /**
     * Delay in milliseconds before notifyConnectableDelayed runs its posted callback on the main
     * looper.
     */
    public final int notifyDelayMs = 2000;

    /** The transport's logger (the one the base class keeps for a transport). */
    public final LorvevelLogger logger = (LorvevelLogger) b;

    /**
     * May be null on a device without Bluetooth; r() fetches the default adapter again on every
     * call, so this first value is not final.
     */
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Set by r() from the caller's link. n() reads priority and mtu from it, and the error logs
     * read its address.
     */
    public BleConnectionLink linkParams;
    /**
     * Assigned by doConnect from connectGatt and cleared to null by closeGatt2.
     */
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic txCharacteristic = null;
    public BluetoothGattCharacteristic rxCharacteristic = null;
    /**
     * Read without any lock by the public methods. n, w and d return 3002 while it is false, and r
     * returns 3003 when it is true and a gatt exists.
     */
    public volatile boolean connected = false;
    public volatile boolean scanning = false;
    /**
     * Monitor for taskQueue, currentTask and the task timers. The synchronized(this) blocks in n
     * and w use a different monitor.
     */
    public final Object lock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final GattCallbackHandler gattCallback;
    public final LeScanListener scanCallback;
    public final Context context;
    /**
     * Receives 3021 when execTask throws, and the task type name when a task fails to start.
     */
    public final ErrorHandler errorHandler = new ErrorHandler(1);
    /**
     * FIFO of pending tasks. Its head is started only when currentTask is null.
     */
    public final ConcurrentLinkedQueue<GattTask> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * The running task. While it is non-null, enqueueTask only queues, so runNextTask2,
     * abortCurrentTask or closeGatt2 must run for new work to start.
     */
    public GattTask currentTask = null;
    /**
     * A new Timer is made for each task that starts and replaces the previous one, so only the
     * latest task's timeout can fire.
     */
    public Timer taskTimer = null;
    public TimeoutTask timeoutTask = null;
    /**
     * Cancelled and cleared when scanning stops.
     */
    public Timer scanTimer = null;
    public TimerTask scanTimeoutTask = null;
    /**
     * 240000 ms is four minutes. setScanning logs it when a scan starts.
     */
    public final int scanTimeoutMs = 240000;


    /**
     * The GATT and scan callbacks are given this client so their events can act on its state.
     */
    public LorvevelGattClient(Context context) {
        super(5);
        this.gattCallback = new GattCallbackHandler(this);
        this.scanCallback = new LeScanListener(this);
        new ScanCallbackAdapter(0, this);
        this.context = context;
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * Retries the current task until it has been retried twice; otherwise cancels the task timeout.
     *
     * @return true if the retried task was started.
     */
    public static boolean retryCurrentTask(LorvevelGattClient client) {
        // Runs under lock, the same monitor that runNextTask2 and enqueueTask hold, so a retry
        // cannot interleave with the queue advancing.
        synchronized (client.lock) {
            GattTask task = client.currentTask;
            if (task != null) {
                int retryCount = task.retryCount;
                // Allows two retries through this method. retryCount goes from 0 to 1, then from 1
                // to 2, with a re-exec each time; the third call sees 2 and gives up, so the task
                // runs at most three times.
                if (retryCount != 2) {
                    retryCount++;
                    task.retryCount = retryCount;
                    ((LorvevelLogger)client.b).d("LorvevelGATT", "state = " + client.currentTask.type.name() + " retry count= " + client.currentTask.retryCount);
                    return client.execTask(client.currentTask);
                }
            }
            // Giving up, or having no current task, only disarms the timeout. currentTask stays
            // set and the queue is not advanced here.
            if (client.taskTimer != null) {
                client.taskTimer.cancel();
                client.taskTimer = null;
            }
            if (client.timeoutTask != null) {
                client.timeoutTask.cancel();
                client.timeoutTask = null;
            }
            return false;
        }
    }

    /**
     * ========== Public API ==========
     */

    /**
     * Opens a BLE connection to the specified device.
     *
     * @param linkParam Link parameters containing the target device's address.
     * @return 0 if the connect task was queued,
     * or an error code otherwise.
     */
    @Override
    public int r(ConnectionLink linkParam) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = open()");
        // A null link, a missing adapter or address, and an unknown device all return 3001.
        if (linkParam == null) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = linkParam is invalid");
            return 3001;
        } else {
            // The cast throws ClassCastException for any link type other than BleConnectionLink.
            this.linkParams = (BleConnectionLink)linkParam;
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            String address = this.linkParams.address;
            if (this.bluetoothAdapter != null && address != null) {
                // An existing gatt that is not connected is closed first. This also empties the
                // queue and drops the current task before the new connect is queued.
                if (this.gatt != null) {
                    if (this.connected) {
                        ((LorvevelLogger)this.b).d("LorvevelGATT", "state = " + address + " is already connected!");
                        return 3003;
                    }

                    this.closeGatt2();
                }

                // getRemoteDevice throws IllegalArgumentException for a malformed address, and it
                // is not caught here.
                BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(address);
                if (remoteDevice == null) {
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = Device not found.");
                    return 3001;
                } else {
                    DeviceHolder deviceHolder = new DeviceHolder(remoteDevice);
                    GattTask connectTask = new GattTask(GattTaskType.CONNECT, (BluetoothGatt)null, deviceHolder);
                    // Connecting gets 10000 ms, against the 5000 ms default, before its timeout
                    // task fires.
                    connectTask.timeoutMs = 10000;
                    this.enqueueTask(connectTask);

                    // 0 only means the connect task was queued. connectGatt itself runs in
                    // execTask, either now or after earlier tasks.
                    return 0;
                }
            } else {
                ((LorvevelLogger)this.b).e("LorvevelGATT", "error = BluetoothAdapter not initialized or invalid parameter.");
                return 3001;
            }
        }
    }

    /**
     * Queues service discovery, the connection priority, the MTU and the TX/RX initialization.
     *
     * @return 0 if the tasks were queued,
     * or 3002 if not connected.
     */
    @Override
    public int n() {
        BleConnectionLink linkParams = this.linkParams;
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = init()");
        // This unlocked check gives the early 3002. Each block below checks connected again and,
        // if it has dropped, skips only that task while the method still returns 0.
        if (!this.connected) {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "error = " + (linkParams != null ? linkParams.address : null) + " is not connected!");
            return 3002;
        } else {
            // synchronized(this) is not the lock monitor; enqueueTask takes lock itself.
            synchronized (this) {
                ((LorvevelLogger)this.b).d("LorvevelGATT", "function = discoverServices()");
                if (!this.connected) {
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = " + linkParams.address + " is not connected!");
                } else {
                    BluetoothGatt discoverGatt = this.gatt;
                    // The FIFO queue runs tasks in the order they are queued here: discovery, the
                    // optional priority, MTU, then TX/RX setup. TX/RX setup therefore starts only
                    // after the earlier tasks have left the queue.
                    GattTask discoverTask = new GattTask(GattTaskType.DISCOVER_SERVICES, discoverGatt, (Object)null);
                    this.enqueueTask(discoverTask);
                }
            }

            int priority = linkParams.priority;
            // A priority of 0 or below skips the priority request entirely.
            if (priority > 0) {
                synchronized (this) {
                    ((LorvevelLogger)this.b).d("LorvevelGATT", "function = setConnectionPriority(): priority: " + priority);
                    if (!this.connected) {
                        ((LorvevelLogger)this.b).e("LorvevelGATT", "error = " + linkParams.address + " is not connected!");
                    } else {
                        BluetoothGatt priorityGatt = this.gatt;
                        // The priority travels in the event, and doSetConnectionPriority2 reads it
                        // back as event.status.
                        GattEvent priorityEvent = new GattEvent(priorityGatt, priority);
                        GattTask priorityTask = new GattTask(GattTaskType.SET_CONNECTION_PRIORITY, priorityGatt, priorityEvent);
                        this.enqueueTask(priorityTask);
                    }
                }
            }

            int mtu = linkParams.mtu;
            synchronized (this) {
                ((LorvevelLogger)this.b).d("LorvevelGATT", "function = setMtu(): mtu: " + mtu);
                if (!this.connected) {
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = " + linkParams.address + " is not connected!");
                } else {
                    BluetoothGatt mtuGatt = this.gatt;
                    int clampedMtu = mtu;
                    // Clamped to 23..517, the BLE default ATT MTU and the largest value Android
                    // accepts. For example, 10 becomes 23, 600 becomes 517, and 247 stays 247.
                    if (mtu < 23) {
                        clampedMtu = 23;
                    } else if (mtu > 517) {
                        clampedMtu = 517;
                    }

                    SetMtuTask mtuTask = new SetMtuTask(mtuGatt, clampedMtu);
                    GattTask setMtuTask = new GattTask(GattTaskType.SET_MTU, mtuGatt, mtuTask);
                    this.enqueueTask(setMtuTask);
                }
            }

            BluetoothGatt initGatt = this.gatt;
            GattTask initTask = null;

            if (linkParams != null) {
                // The whole link is the payload, though execTask hands only the gatt to
                // doInitializeTxRx2.
                initTask = new GattTask(GattTaskType.INITIALIZE_TXRX, initGatt, linkParams);
            }

            this.enqueueTask(initTask);
            return 0;
        }
    }

    /**
     * Writes data to the BLE peripheral.
     *
     * @param data Raw byte array of the command or payload to send.
     * @return 0 if the write was queued,
     * or 3002 if not connected.
     */
    @Override
    public int w(byte[] data) {
        // Read before the monitor is taken. While txCharacteristic is null, no write is queued,
        // yet the method still returns 0.
        BluetoothGattCharacteristic txChar = this.txCharacteristic;
        int result;
        synchronized (this) {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "function = writeCharacteristic()");
            if (!this.connected) {
                ((LorvevelLogger)this.b).e("LorvevelGATT", "error = " + (this.linkParams != null ? this.linkParams.address : null) + " is not connected!");
                result = 3002;
            } else {
                BluetoothGatt writeGatt = this.gatt;
                // data is held by reference in the task and not copied, so changing the array
                // before the write runs changes what is sent.
                GattTask task = txChar != null ? new GattTask(GattTaskType.WRITE_CHARACTERISTIC, writeGatt, new WriteCharacteristicTask(writeGatt, txChar, data)) : null;
                if (task != null) {
                    this.enqueueTask(task);
                }
                result = 0;
            }
        }
        return result;
    }

    /**
     * Closes the BLE link and disconnects from the peripheral.
     *
     * @return 0 if the disconnect task was queued,
     * or 3002 if not connected.
     */
    @Override
    public int d() {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = close()");
        if (!this.connected) {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "error = " + (this.linkParams != null ? this.linkParams.address : null) + " is not connected!");
            return 3002;
        } else {
            // The disconnect waits behind any queued tasks. Here the gatt is only disconnected,
            // not closed.
            BluetoothGatt bluetoothGatt = this.gatt;
            GattTask task = new GattTask(GattTaskType.DISCONNECT, bluetoothGatt, (Object)null);
            this.enqueueTask(task);
            return 0;
        }
    }

    /**
     * Starts BLE scanning for peripheral devices.
     */
    @Override
    public void u() {
        // setScanning checks scanning again. Start and stop both run under lock, so they are
        // serialized with each other and with abortCurrentTask.
        synchronized (this.lock){
            if (!this.scanning) {
                this.setScanning(true);
            }
            return;
        }
    }

    /**
     * Stops BLE scanning if it is currently active.
     */
    @Override
    public void v() {
        synchronized (this.lock){
            if (this.scanning) {
                this.setScanning(false);
            }
            return;
        }
    }

    public final int doConnect(DeviceHolder holder) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doConnect: " + holder.device.getAddress());
        // Scanning is stopped before connecting.
        v();

        // autoConnect false requests a direct connection over the LE transport. The gatt field is
        // overwritten even when connectGatt returns null.
        if ((this.gatt = holder.device.connectGatt(this.context, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE)) == null) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = connectGatt return null");
            return 3001;
        } else {
            return 0;
        }
    }

    public final void notifyConnectableDelayed(final BluetoothDevice device) {
        // Stops scanning, then after notifyDelayMs (2000 ms) runs, on the main looper, an h_2
        // built with this client, 18 and the device.
        v();
        ((LorvevelLogger)this.b).d("LorvevelGATT", "varibale = target bdAddr: " + device.getAddress());
        final LorvevelGattClient that = this;
        int delayMs = this.notifyDelayMs;
        ((LorvevelLogger)this.b).d("LorvevelGATT", "varibale = DELAY_MS_TO_NOTIFY_CONNECTABLE: " + delayMs);
        (new Handler(Looper.getMainLooper())).postDelayed(new h_2(that, 18, device), (long)delayMs);
    }

    public final int doDiscoverServices2() {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doDiscoverServices()");
        if (this.gatt == null) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = gatt is null");
            return 3002;
        } else if (!this.connected) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = gatt is not connected");
            return 3002;
        } else {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "state = discoverServices: " + this.gatt.getDevice().getAddress());
            // discoverServices only reports whether the request started, and false maps to 3011.
            // The discovered services arrive later through the GATT callback.
            return this.gatt.discoverServices() ? 0 : 3011;
        }
    }

    public final void doInitializeTxRx2(BluetoothGatt targetGatt) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doInitializeTxRx()");
        // The method returns nothing, so execTask counts INITIALIZE_TXRX as started even when
        // targetGatt is null and nothing runs.
        if (targetGatt != null) {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "variable = BDA: " + targetGatt.getDevice().getAddress());
            (new GattThread(this, this.gatt.getServices())).start();
        }
    }

    public final boolean doSetConnectionPriority2(GattEvent event) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doSetConnectionPriority()");
        if (!this.connected) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
            return false;
        } else {
            // The boolean from requestConnectionPriority is not checked, so this returns true
            // whenever connected is true.
            this.gatt.requestConnectionPriority(event.status);
            // A StartScanTask built with 0 is then posted to the main thread.
            this.mainHandler.post(new StartScanTask(this,0));
            return true;
        }
    }

    public final boolean doSetNotification2(SetNotificationTask task) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doSetNotification()");
        if (!this.connected) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
            return false;
        } else if (!this.gatt.setCharacteristicNotification(task.characteristic, task.enable)) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = setCharacteristicNotification return false");
            return false;
        } else {
            BluetoothGattDescriptor descriptor = task.characteristic.getDescriptor(ServiceUuids.CLIENT_CONFIG_DESCRIPTOR);
            if (descriptor == null) {
                ((LorvevelLogger)this.b).e("LorvevelGATT", "error = getDescriptor return null");
                return false;
            } else {
                // Enabling writes ENABLE_NOTIFICATION_VALUE and disabling writes
                // DISABLE_NOTIFICATION_VALUE; enable comes from the task.
                byte[] value = task.enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                descriptor.setValue(value);
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                int writeType = characteristic.getWriteType();
                // The write type is saved and set to 2, WRITE_TYPE_DEFAULT, around
                // writeDescriptor. It is restored only when writeDescriptor returns true.
                characteristic.setWriteType(2);
                if (!this.gatt.writeDescriptor(descriptor)) {
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = writeDescriptor return false");
                    return false;
                } else {
                    characteristic.setWriteType(writeType);
                    return true;
                }
            }
        }
    }

    public final boolean doWriteCharacteristic2(WriteCharacteristicTask task) {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doWriteCharacteristic()");
        if (!this.connected) {
            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
            return false;
        } else {
            BluetoothGattCharacteristic characteristic = task.characteristic;
            // setValue returning false fails the task before any write is requested.
            if (!characteristic.setValue(task.value)) {
                ((LorvevelLogger)this.b).e("LorvevelGATT", "error = characteristic.setValue return false");
                return false;
            } else {
                LorvevelLogger logger = (LorvevelLogger)this.b;
                StringBuilder builder = (new StringBuilder()).append("write = ");
                LogUtils.logBytes(task.value, builder, logger, "LorvevelGATT");
                // true only means the write request was started, not that the peripheral
                // acknowledged it.
                return this.gatt.writeCharacteristic(characteristic);
            }
        }
    }

    /**
     * Starts the task's timeout timer and runs the task.
     *
     * @return true if the task was started.
     */
    public final boolean execTask(GattTask task) {
        boolean result = false;
        try {
            ((LorvevelLogger)this.b).d("LorvevelGATT", "state = execTask: " + task.type.name());
            // Any earlier timer is cancelled first, so at most one task timeout is pending.
            if (this.taskTimer != null) {
                this.taskTimer.cancel();
                this.taskTimer = null;
            }
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            // A fresh Timer is needed because a cancelled Timer cannot schedule again. A negative
            // timeoutMs makes schedule throw, which ends in the catch below.
            this.taskTimer = new Timer();
            TimeoutTask timeout = this.timeoutTask = new TimeoutTask(this, 0);
            this.taskTimer.schedule(timeout, task.timeoutMs);
            // Cases that break end with result true. Cases that return pass on false or a helper's
            // own result, and in both cases the timeout scheduled above stays armed.
            switch (task.type) {
                case CONNECT:
                    if (this.doConnect((DeviceHolder)task.payload) == 0) {
                        break;
                    }
                    return result;
                case INITIALIZE_TXRX:
                    {
                        BluetoothGatt targetGatt = task.gatt;
                        BleConnectionLink link = (BleConnectionLink)task.payload;
                        this.doInitializeTxRx2(targetGatt);
                        break;
                    }
                case DISCONNECT:
                    {
                        BluetoothGatt targetGatt = task.gatt;
                        if (targetGatt != null) {
                            ((LorvevelLogger)this.b).d("LorvevelGATT", "state = Trying to disconnect gatt: " + targetGatt.getDevice().getAddress());
                            targetGatt.disconnect();
                        }
                        break;
                    }
                case DISCOVER_SERVICES:
                    if (this.doDiscoverServices2() == 0) {
                        break;
                    }
                    return result;
                case SET_MTU:
                    {
                        SetMtuTask mtuTask = (SetMtuTask)task.payload;
                        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doSetMTU()");
                        if (!this.connected) {
                            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
                            return result;
                        }
                        this.gatt.requestMtu(mtuTask.mtu);
                        break;
                    }
                case SET_CONNECTION_PRIORITY:
                    // Priority, notification and write tasks return their helper's result
                    // directly.
                    return this.doSetConnectionPriority2((GattEvent)task.payload);
                case SET_NOTIFICATION:
                    return this.doSetNotification2((SetNotificationTask)task.payload);
                case WRITE_CHARACTERISTIC:
                    return this.doWriteCharacteristic2((WriteCharacteristicTask)task.payload);
                case READ_CHARACTERISTIC:
                    c_2.w(task.payload);
                    ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doReadCharacteristic()");
                    if (this.connected) {
                        throw null;
                    }
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
                    return result;
                case WRITE_DESCRIPTOR:
                    c_2.w(task.payload);
                    ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doWriteDescriptor()");
                    if (this.connected) {
                        throw null;
                    }
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
                    return result;
                case READ_REMOTE_RSSI:
                    {
                        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = doReadRemoteRssi()");
                        if (!this.connected) {
                            ((LorvevelLogger)this.b).e("LorvevelGATT", "error = GATT is not connected");
                            return result;
                        }
                        this.gatt.readRemoteRssi();
                        break;
                    }
                default:
                    return result;
            }
            result = true;
        } catch (Exception e) {
            ((LorvevelLogger)this.b).e(e);
            // Any exception, such as a payload of the wrong class for its task type, reports 3021.
            // closeGatt2 then disconnects, closes and empties the queue.
            ErrorHandler handler = this.errorHandler;
            task.type.name();
            handler.onError(3021);
            this.closeGatt2();
        }
        return result;
    }

    public final void runNextTask2() {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = runNextTask()");
        // enqueueTask calls this while already holding lock. Java monitors are reentrant, so the
        // nested entry does not block.
        synchronized (this.lock) {
            if (this.taskTimer != null) {
                this.taskTimer.cancel();
                this.taskTimer = null;
            }
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            // poll returns null on an empty queue, which clears currentTask so the next
            // enqueueTask starts its task at once.
            GattTask next = this.taskQueue.poll();
            this.currentTask = next;
            if (next != null) {
                // A failed start is reported to errorHandler, but currentTask stays set, so later
                // enqueues wait until runNextTask2 is called again.
                if (!this.execTask(next)) {
                    ((LorvevelLogger)this.b).e("LorvevelGATT", "error = Failed in execTask: " + this.currentTask.type.name());
                    this.errorHandler.onTaskFailed(this.currentTask.type.toString());
                }
                return;
            }
            ((LorvevelLogger)this.b).d("LorvevelGATT", "state = TaskQueue is empty!");
        }
    }

    /**
     * The method is not synchronized itself; u, v and abortCurrentTask call it while holding lock.
     */
    public final void setScanning(boolean enable) {
        // Only a change of state acts. Starting while already scanning, or stopping while idle,
        // does nothing.
        if (enable && !this.scanning) {
            this.scanning = true;
            ((LorvevelLogger)this.b).d("LorvevelGATT", "variable = TIMEOUT_MS_OF_BLE_SCAN: " + this.scanTimeoutMs);
            (new Handler(Looper.getMainLooper())).postDelayed(new StartScanTask(this, 1), 100L);
            return;
        }
        if (!enable && this.scanning) {
            this.scanning = false;
            if (this.scanTimer != null) {
                this.scanTimer.cancel();
                this.scanTimer = null;
            }
            if (this.scanTimeoutTask != null) {
                this.scanTimeoutTask.cancel();
                this.scanTimeoutTask = null;
            }
            ((LorvevelLogger)this.b).d("LorvevelGATT", "state = stopLeScan");
            // stopLeScan is given scanCallback, the listener built in the constructor.
            this.bluetoothAdapter.stopLeScan(this.scanCallback);
        }
    }

    /** The scan timed out: scanning stops and the current task is dropped with its timer, so the
     *  next enqueueTask starts at once. */
    public final void abortCurrentTask() {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = abortCurrentTask()");
        synchronized (this.lock) {
            setScanning(false);
            // Cancelling the Timer also discards its scheduled TimeoutTask, though the timeoutTask
            // field stays set.
            if (this.taskTimer != null) {
                this.taskTimer.cancel();
                this.taskTimer = null;
            }
            // Queued tasks remain, so the next enqueueTask starts the oldest queued task, not
            // necessarily the new one.
            this.currentTask = null;
        }
    }

    public final void enqueueTask(GattTask task) {
        synchronized (this.lock) {
            // The queue is unbounded, so offer never blocks; the task goes to the tail.
            this.taskQueue.offer(task);
            // While a task is running, the new one just waits. Otherwise runNextTask2 starts the
            // head now, on the caller's thread.
            if (this.currentTask == null) {
                this.runNextTask2();
            }
            return;
        }
    }

    public final void closeGatt2() {
        ((LorvevelLogger)this.b).d("LorvevelGATT", "function = closeGatt()");
        synchronized (this.lock) {
            if (this.taskTimer != null) {
                this.taskTimer.cancel();
                this.taskTimer = null;
            }
            if (this.timeoutTask != null) {
                this.timeoutTask.cancel();
                this.timeoutTask = null;
            }
            // disconnect then close releases the connection, and nulling the field makes r()
            // create a new one.
            if (this.gatt != null) {
                this.gatt.disconnect();
                this.gatt.close();
                this.gatt = null;
            }
            // Clearing both currentTask and the queue discards all pending work, so tasks queued
            // earlier never run.
            this.currentTask = null;
            this.taskQueue.clear();
            return;
        }
    }
}
