// Stand-in for JieLi's OTA library (com.jieli.jl_bt_ota, not served by any registry): the manager
// that upgrades the firmware of the RCSP earbud the app says is connected. It checks the firmware
// file, then sends it to the bud in blocks (stage 0 checking, stage 1 sending, each with its
// progress in percent), and the bud then runs the new firmware: its version is the one the image's
// first line names ("FIRMWARE <name>-<version>"). Callbacks come on the main thread.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.jl_bt_ota.interfaces.IUpgradeCallback;
import com.jieli.jl_bt_ota.model.BluetoothOTAConfigure;
import com.jieli.jl_bt_ota.model.base.BaseError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public abstract class BluetoothOTAManager {

    public static final int ERR_DEVICE_NOT_CONNECTED = 0x1001;
    public static final int ERR_FIRMWARE_FILE = 0x1002;
    /** Bytes sent per block, and the time one block takes. */
    public static final int BLOCK_SIZE = 512;
    public static final long BLOCK_MILLIS = 20L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothOTAConfigure option = new BluetoothOTAConfigure();
    private volatile boolean running;

    public BluetoothOTAManager(Context context) {
    }

    /** The earbud to upgrade, as the app's link knows it (null when none is connected). */
    public abstract BluetoothDevice getConnectedDevice();

    public void configure(BluetoothOTAConfigure option) {
        this.option = option == null ? new BluetoothOTAConfigure() : option;
    }

    public BluetoothOTAConfigure getBluetoothOption() {
        return option;
    }

    public boolean isOTA() {
        return running;
    }

    /** The version the image's first line names, or null. */
    private static String versionOf(File file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.US_ASCII))) {
            String first = in.readLine();
            if (first != null && first.startsWith("FIRMWARE ") && first.lastIndexOf('-') > 0) {
                return first.substring(first.lastIndexOf('-') + 1).trim();
            }
        } catch (IOException e) {
            // no readable header
        }
        return null;
    }

    /** Upgrades the connected bud with the configured file; the callback hears each step. */
    public void startOTA(IUpgradeCallback callback) {
        BluetoothDevice device = getConnectedDevice();
        if (device == null || !RCSPController.getInstance().isDeviceConnected(device)) {
            main.post(() -> callback.onError(new BaseError(ERR_DEVICE_NOT_CONNECTED, 0, "device is not connected")));
            return;
        }
        String path = option.getFirmwareFilePath();
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() == 0) {
            main.post(() -> callback.onError(new BaseError(ERR_FIRMWARE_FILE, 0, "no firmware file: " + path)));
            return;
        }
        running = true;
        long blocks = (file.length() + BLOCK_SIZE - 1) / BLOCK_SIZE;
        main.post(() -> {
            callback.onStartOTA();
            callback.onProgress(0, 100f);
        });
        for (long block = 1; block <= blocks; block++) {
            float percent = block * 100f / blocks;
            main.postDelayed(() -> {
                if (!RCSPController.getInstance().isDeviceConnected(device)) {
                    if (running) {
                        running = false;
                        callback.onError(new BaseError(ERR_DEVICE_NOT_CONNECTED, 0, "device went away"));
                    }
                    return;
                }
                if (running) {
                    callback.onProgress(1, percent);
                }
            }, block * BLOCK_MILLIS);
        }
        String version = versionOf(file);
        main.postDelayed(() -> {
            if (running) {
                running = false;
                if (version != null) {
                    RCSPController.getInstance().getDeviceInfo(device).setVersionName(version);
                }
                callback.onStopOTA();
            }
        }, (blocks + 1) * BLOCK_MILLIS);
    }
}
