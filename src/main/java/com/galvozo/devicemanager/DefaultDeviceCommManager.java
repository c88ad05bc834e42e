package com.galvozo.devicemanager;

import androidx.lifecycle.AnyThreadLiveData;

import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.payloadhandler.KeyPayloadHandler;
import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;
import com.galvozo.devicemanager.cmd.payloadhandler.SupportPayloadHandler;
import com.galvozo.devicemanager.cmd.request.BluetoothNameRequest;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.galvozo.devicemanager.cmd.request.EqRequest;
import com.galvozo.devicemanager.cmd.request.KeyRequest;
import com.galvozo.devicemanager.cmd.request.LightRequest;
import com.galvozo.devicemanager.cmd.request.MusicControlRequest;
import com.galvozo.devicemanager.cmd.request.SpaceModeRequest;
import com.galvozo.devicemanager.cmd.request.WorkModeRequest;
import com.galvozo.devicemanager.models.DevicePower;
import com.galvozo.devicemanager.models.RemoteEqSetting;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The comm manager of one earbud that also keeps what the earbud said about itself: each
 * device-info item (from answers to {@link DeviceInfoRequest}, from info notifications, and from
 * set requests the earbud accepted) goes into the live data of its type.
 *
 * <p>Info types: {@value #INFO_MTU} MTU, {@value #INFO_AUTH} authorization answer (version,
 * product id, licence; see common.AuthInfoData),
 * {@value #INFO_FIRMWARE_VERSION} firmware version (three bytes major.minor.patch),
 * {@value #INFO_PRODUCT_ID} product id, {@value #INFO_WORK_MODE} work mode,
 * {@value #INFO_SPACE_MODE} spatial audio mode, {@value #INFO_KEYS} key settings (slot, function
 * pairs), {@value #INFO_LIGHT_MODE} light mode, {@value #INFO_VOLUME} volume, {@value #INFO_MAC}
 * Bluetooth address (6 bytes), {@value #INFO_POWER} battery ({@link DevicePower}),
 * {@value #INFO_NAME} Bluetooth name (UTF-8), {@value #INFO_EQ} EQ (mode, then one gain per band).
 */
public class DefaultDeviceCommManager extends DeviceCommManager {

    public static final byte INFO_MTU = -1;
    public static final byte INFO_AUTH = -6;
    public static final byte INFO_FIRMWARE_VERSION = 1;
    public static final byte INFO_PRODUCT_ID = 2;
    public static final byte INFO_WORK_MODE = 3;
    public static final byte INFO_SPACE_MODE = 4;
    public static final byte INFO_KEYS = 5;
    public static final byte INFO_LIGHT_MODE = 6;
    public static final byte INFO_VOLUME = 7;
    public static final byte INFO_MAC = 9;
    public static final byte INFO_POWER = 11;
    public static final byte INFO_NAME = 21;
    public static final byte INFO_EQ = 22;

    /** Info notification (length-type-value items). */
    public static final byte CMD_INFO_NOTIFICATION = 40;
    // Set commands whose accepted payload is the new value of an info type.
    public static final byte CMD_SET_WORK_MODE = WorkModeRequest.COMMAND;
    public static final byte CMD_SET_SPACE_MODE = SpaceModeRequest.COMMAND;
    public static final byte CMD_SET_LIGHT_MODE = LightRequest.COMMAND;
    public static final byte CMD_SET_EQ = EqRequest.COMMAND;
    public static final byte CMD_SET_NAME = BluetoothNameRequest.COMMAND;
    public static final byte CMD_SET_KEY = KeyRequest.COMMAND;
    public static final byte CMD_MUSIC_CONTROL = MusicControlRequest.COMMAND;

    /** The answer to a set request: true when the earbud accepted it (empty or status 0). */
    public static final class StatusPayloadHandler extends PayloadHandler<Boolean> {
        public StatusPayloadHandler(byte[] payload) {
            super(payload);
        }

        @Override
        public Boolean call() {
            return payload == null || payload.length == 0 || payload[0] == 0;
        }
    }

    /** Accepted set requests update the cached info. */
    public boolean syncDeviceInfo = true;
    /** Set command -> the info type its payload sets. */
    public final Map<Byte, Byte> requestInfoTypes = new HashMap<>();
    public final Map<Integer, Integer> keySettings = new ConcurrentHashMap<>();

    private final AnyThreadLiveData<DevicePower> devicePower = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<RemoteEqSetting> deviceEqSetting = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Byte> deviceWorkMode = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Byte> deviceSpaceMode = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Byte> deviceLightMode = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Byte> deviceVolume = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Integer> deviceFirmwareVersion = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Integer> deviceProductId = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<byte[]> authInfo = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<byte[]> deviceMac = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<String> deviceName = new AnyThreadLiveData<>();
    private final AnyThreadLiveData<Map<Integer, Integer>> deviceKeySettings = new AnyThreadLiveData<>();

    public DefaultDeviceCommManager() {
        requestInfoTypes.put(CMD_SET_WORK_MODE, INFO_WORK_MODE);
        requestInfoTypes.put(CMD_SET_SPACE_MODE, INFO_SPACE_MODE);
        requestInfoTypes.put(CMD_SET_LIGHT_MODE, INFO_LIGHT_MODE);
        requestInfoTypes.put(CMD_SET_EQ, INFO_EQ);
        requestInfoTypes.put(CMD_SET_NAME, INFO_NAME);
        requestInfoTypes.put(CMD_SET_KEY, INFO_KEYS);
        requestInfoTypes.put(CMD_MUSIC_CONTROL, INFO_VOLUME);
        // Key and music control answers list which types the earbud supports.
        payloadHandlers.put(CMD_SET_KEY, SupportPayloadHandler.class);
        payloadHandlers.put(CMD_MUSIC_CONTROL, SupportPayloadHandler.class);
    }

    @Override
    protected RequestCallback wrap(RequestCallback callback) {
        return new RequestCallbackWrapper(this, callback);
    }

    /** A request whose answer has no own payload handler gets its accept flag. */
    @Override
    public void sendRequest(Request request, RequestCallback callback) {
        if (request != null && request.getCommand() != DeviceInfoRequest.COMMAND
                && !payloadHandlers.containsKey(request.getCommand())) {
            payloadHandlers.put(request.getCommand(), StatusPayloadHandler.class);
        }
        super.sendRequest(request, callback);
    }

    @Override
    public void processDeviceInfoData(byte[] payload) {
        forEachItem(payload, this::processDeviceInfo);
    }

    @Override
    public void processNotificationData(byte[] payload) {
        forEachItem(payload, (type, value) -> {
            Registration registration = notificationCallbacks.get(type);
            if (registration != null) {
                deliver(registration, value, true);
            }
            processDeviceInfo(type, value);
        });
    }

    /** One info item: to the callback registered for its type, and into its live data. */
    public void processDeviceInfo(byte type, byte[] data) {
        Registration registration = deviceInfoCallbacks.get(type);
        if (registration != null) {
            deliver(registration, data, false);
        }
        switch (type) {
            case INFO_AUTH:
                authInfo.postValue(data.clone());
                break;
            case INFO_FIRMWARE_VERSION:
                deviceFirmwareVersion.postValue(unsigned(data));
                break;
            case INFO_PRODUCT_ID:
                deviceProductId.postValue(unsigned(data));
                break;
            case INFO_WORK_MODE:
                if (data.length > 0) deviceWorkMode.postValue(data[0]);
                break;
            case INFO_SPACE_MODE:
                if (data.length > 0) deviceSpaceMode.postValue(data[0]);
                break;
            case INFO_LIGHT_MODE:
                if (data.length > 0) deviceLightMode.postValue(data[0]);
                break;
            case INFO_VOLUME:
                if (data.length > 0) deviceVolume.postValue(data[0]);
                break;
            case INFO_KEYS:
                if (registration == null) {
                    updateKeySettings(new KeyPayloadHandler(data).call());
                }
                break;
            case INFO_MAC:
                deviceMac.postValue(data.clone());
                break;
            case INFO_POWER:
                devicePower.postValue(DevicePower.parse(data));
                break;
            case INFO_NAME:
                deviceName.postValue(new String(data, StandardCharsets.UTF_8));
                break;
            case INFO_EQ:
                if (data.length > 0) {
                    deviceEqSetting.postValue(new RemoteEqSetting(data[0] & 0xFF, Arrays.copyOfRange(data, 1, data.length)));
                }
                break;
            default:
                break;
        }
    }

    /** Big-endian unsigned value of up to four bytes (null when empty). */
    private static Integer unsigned(byte[] data) {
        if (data.length == 0) {
            return null;
        }
        int value = 0;
        for (int i = Math.max(0, data.length - 4); i < data.length; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /** Merges slot -> function pairs into the key settings. */
    public void updateKeySettings(Map<Integer, Integer> settings) {
        if (settings == null) {
            return;
        }
        keySettings.putAll(settings);
        deviceKeySettings.postValue(new LinkedHashMap<>(keySettings));
    }

    @Override
    public void reset() {
        super.reset();
        keySettings.clear();
    }

    public AnyThreadLiveData<DevicePower> getDevicePower() {
        return devicePower;
    }

    public AnyThreadLiveData<RemoteEqSetting> getDeviceEqSetting() {
        return deviceEqSetting;
    }

    public AnyThreadLiveData<Byte> getDeviceWorkMode() {
        return deviceWorkMode;
    }

    public AnyThreadLiveData<Byte> getDeviceSpaceMode() {
        return deviceSpaceMode;
    }

    public AnyThreadLiveData<Byte> getDeviceLightMode() {
        return deviceLightMode;
    }

    public AnyThreadLiveData<Byte> getDeviceVolume() {
        return deviceVolume;
    }

    public AnyThreadLiveData<Integer> getDeviceFirmwareVersion() {
        return deviceFirmwareVersion;
    }

    public AnyThreadLiveData<Integer> getDeviceProductId() {
        return deviceProductId;
    }

    public AnyThreadLiveData<byte[]> getAuthInfo() {
        return authInfo;
    }

    public AnyThreadLiveData<byte[]> getDeviceMac() {
        return deviceMac;
    }

    public AnyThreadLiveData<String> getDeviceName() {
        return deviceName;
    }

    public AnyThreadLiveData<Map<Integer, Integer>> getKeySettings() {
        return deviceKeySettings;
    }
}
