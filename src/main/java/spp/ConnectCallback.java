/*
 * Keeps one classic Bluetooth RFCOMM link to a device on behalf of DeviceCommManager: connect()
 * starts an SppService thread that connects and then reads, and sendRequestData writes through
 * that same service. The thread never calls listeners itself; it posts messages to a handler on
 * the main looper backed by DeviceMessageHandler. The connecting and connected flags stop
 * connect() from starting a second link, and release() stops the thread and clears both flags.
 */
package spp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.DeviceMessageHandler;
import com.galvozo.devicemanager.models.ABDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.ai.callback.Logger;

/**
 * 描述: 与一只耳机的经典蓝牙 SPP 连接。sppService 在后台线程里建立 RFCOMM 连接并收数据，
 * 连接状态、收到的数据和发出的数据都以消息交给主线程的 DeviceMessageHandler：
 * what 1 状态（arg1：0 断开，1 连接中，2 已连接），what 2 收到的数据，what 3 已写出的数据；
 * 它再通知 stateCallback 和 dataDelegate。作为 DeviceCommManager 的发送代理，请求数据经此连接写出。
 */
public final class ConnectCallback implements DeviceCommManager.DeviceCommDelegate {
    /**
     * Service record UUID the RFCOMM socket is created with; SppClient defaults to the same value.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public final BluetoothDevice device;
    /**
     * Volatile because they are read outside the lock; connect() reads both to refuse a second
     * start and release() clears both.
     */
    public volatile boolean connected;
    public volatile boolean connecting;
    /** 发送失败后的重试次数（升级流程计数） */
    public int retryCount;

    public ABDevice.ConnectionStateCallback stateCallback;
    public ABDevice.DataDelegate dataDelegate;
    public SppService sppService;

    /**
     * Whatever thread posts, messages are handled on the main thread, so listeners are reached
     * there rather than on the socket thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new DeviceMessageHandler(9, this));

    public ConnectCallback(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        // An empty string stands in when there is no device, so log text and the thread name never
        // hold null.
        return device == null ? "" : device.getAddress();
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        try {
            // getName can throw SecurityException when the Bluetooth connect permission is
            // missing; that case also yields an empty name.
            return device == null ? "" : device.getName();
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 开始连接；已连接或正在连接时不重复 */
    public synchronized void connect() {
        if (device == null || connected || connecting) {
            return;
        }
        // Set before the thread starts so a repeated call returns early; any previous service is
        // stopped first so its socket is closed before a new one opens.
        connecting = true;
        if (sppService != null) {
            sppService.stop();
        }
        sppService = new SppService();
        sppService.start();
    }

    /** 断开并释放连接 */
    public synchronized void release() {
        connecting = false;
        if (sppService != null) {
            sppService.stop();
            sppService = null;
        }
        connected = false;
    }

    @Override
    public void sendRequestData(byte[] data) {
        SppService service = sppService;
        // Writes go out only once the service reports state 2; before that out is still null, so
        // the request is dropped with a warning rather than queued.
        if (service == null || service.getState() != STATE_CONNECTED) {
            Logger.warn("ConnectionSpp", "sendRequestData but not connected " + getAddress());
            return;
        }
        service.write(data);
    }

    /**
     * arg2 is always 0; only what, arg1 and obj carry meaning.
     */
    private void post(int what, int arg1, Object obj) {
        Message msg = handler.obtainMessage(what, arg1, 0, obj);
        handler.sendMessage(msg);
    }

    /** 后台连接和读线程 */
    public final class SppService implements Runnable {
        private volatile int state = STATE_NONE;
        private volatile boolean stopped;
        private BluetoothSocket socket;
        private OutputStream out;
        private final Thread thread = new Thread(this, "spp-" + getAddress());

        /** 0 断开，1 连接中，2 已连接 */
        public int getState() {
            return state;
        }

        public void start() {
            thread.start();
        }

        private void setStateCode(int s) {
            state = s;
            // Each change is stored and posted as what 1, so a successful link posts 1 then 2, and
            // a failed attempt posts 1 then 0.
            post(1, s, null);
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            setStateCode(STATE_CONNECTING);
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    // Discovery is cancelled first because a running scan slows down or breaks
                    // RFCOMM connection setup.
                    adapter.cancelDiscovery();
                }
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                setStateCode(STATE_CONNECTED);
                byte[] buf = new byte[1024];
                while (!stopped) {
                    int n = in.read(buf);
                    if (n < 0) {
                        break;
                    }
                    // Exactly n bytes are copied into a fresh array because buf is reused by the
                    // next read; a 20-byte read posts a 20-byte array.
                    byte[] data = new byte[n];
                    System.arraycopy(buf, 0, data, 0, n);
                    post(2, 0, data);
                }
            } catch (IOException | SecurityException e) {
                Logger.warn("ConnectionSpp", "spp " + getAddress() + ": " + e.getMessage());
            } finally {
                // Runs after a read error, end of stream or stop alike, so the socket is closed
                // and state 0 is posted whatever ended the loop.
                close();
                setStateCode(STATE_NONE);
            }
        }

        public void write(byte[] data) {
            try {
                OutputStream o = out;
                if (o != null) {
                    o.write(data);
                    o.flush();
                    // Posted only after a successful write and flush; a failed write is just
                    // logged.
                    post(3, 0, data);
                }
            } catch (IOException e) {
                Logger.warn("ConnectionSpp", "write failed: " + e.getMessage());
            }
        }

        public void stop() {
            // The flag alone cannot end a blocked read; closing the socket makes read throw, which
            // ends run through its finally block.
            stopped = true;
            close();
        }

        private void close() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
                // 已经关闭
            }
        }
    }
}
