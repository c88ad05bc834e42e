/*
 * Classic Bluetooth RFCOMM transport behind the l0_2 methods, reporting everything through
 * callbackRegistry. r validates the link, stores address and UUID and starts connectAndRead on a
 * new thread, which connects, sets connected, reports onConnected and forwards each read chunk
 * until closing is set or the stream ends, then reports onDisconnected if the link had come up. n,
 * w and d act only on a live link, and onA2dpConnected starts the same thread again for the last
 * address.
 */
package spp;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import androidx.camera.core.impl.l0_2;

import com.lorvevel.liblogger.LorvevelLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.speech.ProfileServiceListener;
import callback.ErrorHandler;
import link.ConnectionLink;
import link.SppConnectionLink;

/**
 * 描述: 芯片厂 SDK 的 SPP 传输：r 在后台线程建立 RFCOMM 连接，连上后持续读数据；
 * 连上、断开和收到的数据都经 callbackRegistry 交给登记的状态机（与 GATT 传输同一套分发）。
 * n 初始化：SPP 无需服务发现，直接报告收发通道就绪；w 写数据；d 关闭；u 重连（无需扫描，直接再连上次的地址）。
 * 同时取 A2DP 代理，音频连接建立后 onA2dpConnected 在链路断开时重新连接 SPP。
 * 返回码：0 已受理，3001 参数或适配器无效，3002 未连接，3003 已连接。
 */
public final class SppClient extends l0_2 {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** 系统 A2DP 代理（服务连上后才有） */
    public static BluetoothA2dp a2dpProxy;

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final ErrorHandler callbackRegistry = new ErrorHandler(2);
    public final Context context;
    public BluetoothAdapter bluetoothAdapter;

    /**
     * Shared between callers and the connect thread, hence volatile: closing asks the read loop to
     * stop, and connecting keeps onA2dpConnected from starting a second thread while one runs.
     */
    private volatile BluetoothSocket socket;
    private volatile OutputStream out;
    private volatile boolean connected;
    private volatile boolean closing;
    private volatile boolean connecting;
    private String address;
    /**
     * r replaces this default with the link's own UUID when handed an SppConnectionLink.
     */
    private UUID uuid = SPP_UUID;

    public SppClient(Context context) {
        super(TRANSPORT, LorvevelLogger.getInstance());
        // The application context is kept so the profile proxy request does not hold on to a
        // screen.
        this.context = context.getApplicationContext();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // The A2DP proxy arrives later through the listener; nothing here waits for it.
            bluetoothAdapter.getProfileProxy(this.context, new ProfileServiceListener(2, this), BluetoothProfile.A2DP);
        }
    }

    @Override
    public int r(ConnectionLink link) {
        logger.d("LorvevelSPP", "function = open()");
        // 3001 covers a null link, a null address, no adapter, or an address string that
        // checkBluetoothAddress rejects.
        if (link == null || link.bdAddr == null || bluetoothAdapter == null
                || !BluetoothAdapter.checkBluetoothAddress(link.bdAddr)) {
            logger.e("LorvevelSPP", "error = invalid link or no adapter");
            return 3001;
        }
        // Only an established link is refused with 3003.
        if (connected) {
            return 3003;
        }
        address = link.bdAddr;
        uuid = link instanceof SppConnectionLink ? ((SppConnectionLink) link).uuid : SPP_UUID;
        // closing is reset so that an earlier d() does not end the new read loop at once.
        closing = false;
        connecting = true;
        new Thread(this::connectAndRead, "LorvevelSPP-" + address).start();
        return 0;
    }

    @Override
    public int n() {
        if (!connected) {
            return 3002;
        }
        // RFCOMM has no service discovery, so the channel is reported ready straight away.
        callbackRegistry.onTxRxInitialized();
        return 0;
    }

    @Override
    public int w(byte[] data) {
        OutputStream o = out;
        // out is read once into a local because the connect thread can null it at any moment
        // through closeSocket.
        if (!connected || o == null) {
            logger.e("LorvevelSPP", "error = " + address + " is not connected!");
            return 3002;
        }
        try {
            o.write(data);
            o.flush();
            return 0;
        } catch (IOException e) {
            logger.e(e);
            // A failed write is reported to listeners as 3004 and returned to the caller as 3002.
            callbackRegistry.reportError(3004);
            return 3002;
        }
    }

    @Override
    public int d() {
        logger.d("LorvevelSPP", "function = close()");
        // Nothing to close when not connected and no socket is held, e.g. after the link has
        // already ended.
        if (!connected && socket == null) {
            return 3002;
        }
        // closing is set before the socket closes, so a close during a pending connect ends the
        // thread without reporting error 3001.
        closing = true;
        closeSocket();
        return 0;
    }

    /** 重连（状态机回到空闲后的“扫描”）：SPP 不用扫描，上次的地址直接再连 */
    @Override
    public void u() {
        // Instead of scanning, listeners are told at once they may reconnect, but only when
        // disconnected and an address from an earlier r exists.
        if (!connected && address != null) {
            callbackRegistry.onReadyToReconnect();
        }
    }

    /** A2DP 连上后，如果 SPP 不在连接状态且有目标地址，重新连接 */
    public void onA2dpConnected() {
        logger.d("LorvevelSPP", "function = onA2dpConnected");
        // The check and the connecting flag are set under the lock so two overlapping calls of
        // this method start at most one thread.
        synchronized (this) {
            if (connected || closing || connecting || address == null) {
                return;
            }
            connecting = true;
        }
        new Thread(this::connectAndRead, "LorvevelSPP-" + address).start();
    }

    @SuppressLint("MissingPermission")
    private void connectAndRead() {
        try {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            bluetoothAdapter.cancelDiscovery();
            BluetoothSocket s = device.createRfcommSocketToServiceRecord(uuid);
            // Stored before connect() blocks so that d() can close it and abort a pending
            // connection.
            socket = s;
            s.connect();
            out = s.getOutputStream();
            InputStream in = s.getInputStream();
            // Becomes true only after both streams are open, which is what lets w and n proceed.
            connected = true;
            callbackRegistry.onConnected();
            byte[] buf = new byte[1024];
            while (!closing) {
                int n = in.read(buf);
                if (n < 0) {
                    break;
                }
                byte[] data = new byte[n];
                System.arraycopy(buf, 0, data, 0, n);
                callbackRegistry.onDataReceived(data);
            }
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            logger.d("LorvevelSPP", "state = " + address + " link ended: " + e.getMessage());
            // Error 3001 is reported only for an attempt that failed without being cancelled; a
            // link that drops after connecting ends with onDisconnected instead.
            if (!connected && !closing) {
                callbackRegistry.reportError(3001);
            }
        } finally {
            // Captured before clearing so onDisconnected fires only for a link that was up;
            // connecting is cleared after the socket closes so onA2dpConnected can start a new
            // attempt.
            boolean wasConnected = connected;
            connected = false;
            closeSocket();
            connecting = false;
            if (wasConnected) {
                callbackRegistry.onDisconnected();
            }
        }
    }

    private void closeSocket() {
        // The fields are cleared before closing so other threads stop using the socket and stream
        // at once; close errors are ignored.
        BluetoothSocket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // 已关闭
            }
        }
    }
}
