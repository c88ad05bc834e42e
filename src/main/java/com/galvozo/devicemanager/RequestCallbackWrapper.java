/*
 * Calls the wrapped callback first, then, when the manager's syncDeviceInfo is on, mirrors a
 * successful request into the manager's device info. The request command is looked up in
 * requestInfoTypes to get an info type, and an unmapped command ends the sync there. A true
 * Boolean result stores the request's own payload through processDeviceInfo, and a Map result of
 * support flags updates key settings or volume. Timeouts are only forwarded.
 */
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.request.KeyRequest;
import com.galvozo.devicemanager.cmd.request.MusicControlRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper for {@link com.galvozo.devicemanager.DeviceCommManager.RequestCallback} to handle synchronize device info.
 */
public final class RequestCallbackWrapper implements DeviceCommManager.RequestCallback {

    public final DeviceCommManager.RequestCallback callback;
    public final DefaultDeviceCommManager manager;

    public RequestCallbackWrapper(DefaultDeviceCommManager manager, DeviceCommManager.RequestCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(Request request, Object result) {
        // A null wrapped callback is allowed; syncing still happens without it.
        if (callback != null) {
            callback.onComplete(request, result);
        }
        if (manager.syncDeviceInfo) {
            Byte command = manager.requestInfoTypes.get(request.getCommand());
            if (command == null) return;
            // A false result caches nothing, so cached info changes only when the device accepts
            // the request; result types other than Boolean and Map are ignored.
            if (result instanceof Boolean) {
                boolean flag = (boolean) result;
                if (!flag) return;
                byte[] data = request.getPayload();
                // update device info
                manager.processDeviceInfo(command, data);
            } else if (result instanceof Map) {
                if (request instanceof KeyRequest) {
                    KeyRequest keyRequest = (KeyRequest) request;
                    byte func = keyRequest.getKeyType();
                    // The map is keyed by key type; only a true entry for this key type writes the
                    // pair, for example key type 2 set to function 5 gives {2=5}.
                    Map<Byte, Boolean> map = (Map<Byte, Boolean>) result;
                    Boolean support = map.get(func);
                    if (support != null && support) {
                        Map<Integer, Integer> cache = new HashMap<>();
                        cache.put((int) func, (int) keyRequest.getKeyFunction());
                        manager.updateKeySettings(cache);
                    }
                } else if (request instanceof MusicControlRequest) {
                    MusicControlRequest controlRequest = (MusicControlRequest) request;
                    byte type = controlRequest.getControlType();
                    // volume control
                    if (type == 1) {
                        // For volume control the support map is keyed by control type 1; when
                        // supported, the single requested volume byte is stored as the info
                        // payload.
                        Map<Byte, Boolean> map = (Map<Byte, Boolean>) result;
                        Boolean support = map.get(type);
                        if (support != null && support) {
                            byte[] data = new byte[]{controlRequest.getVolume()};
                            manager.processDeviceInfo(command, data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onTimeout(Request request) {
        if (callback != null) {
            callback.onTimeout(request);
        }
    }
}
