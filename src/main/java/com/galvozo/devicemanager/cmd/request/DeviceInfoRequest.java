package com.galvozo.devicemanager.cmd.request;

import com.galvozo.devicemanager.DefaultDeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

import java.io.ByteArrayOutputStream;

/**
 * Asks the earbud for device-info items (command {@value #COMMAND}); the payload lists the wanted
 * info types (see {@link DefaultDeviceCommManager} for the types). The answer is a list of
 * length-type-value items.
 */
public final class DeviceInfoRequest extends Request {

    public static final byte COMMAND = 39;

    private final ByteArrayOutputStream types = new ByteArrayOutputStream();

    public DeviceInfoRequest(byte... infoTypes) {
        super(COMMAND, infoTypes);
        types.write(infoTypes, 0, infoTypes.length);
    }

    /** A request for nothing yet: add types with the require methods. */
    public static DeviceInfoRequest simpleInfoRequest() {
        return new DeviceInfoRequest();
    }

    /** The items the home screen shows: versions, power, modes, EQ, keys and name. */
    public static DeviceInfoRequest defaultInfoRequest() {
        return simpleInfoRequest().require(DefaultDeviceCommManager.INFO_FIRMWARE_VERSION)
                .requireDevicePower().requireWorkMode().requireSpaceMode().requireLightMode()
                .requireEqSettings().requireKeySettings().require(DefaultDeviceCommManager.INFO_NAME);
    }

    public DeviceInfoRequest require(byte infoType) {
        types.write(infoType);
        payload = types.toByteArray();
        return this;
    }

    public DeviceInfoRequest requireDevicePower() {
        return require(DefaultDeviceCommManager.INFO_POWER);
    }

    public DeviceInfoRequest requireWorkMode() {
        return require(DefaultDeviceCommManager.INFO_WORK_MODE);
    }

    public DeviceInfoRequest requireSpaceMode() {
        return require(DefaultDeviceCommManager.INFO_SPACE_MODE);
    }

    public DeviceInfoRequest requireLightMode() {
        return require(DefaultDeviceCommManager.INFO_LIGHT_MODE);
    }

    public DeviceInfoRequest requireEqSettings() {
        return require(DefaultDeviceCommManager.INFO_EQ);
    }

    public DeviceInfoRequest requireKeySettings() {
        return require(DefaultDeviceCommManager.INFO_KEYS);
    }
}
