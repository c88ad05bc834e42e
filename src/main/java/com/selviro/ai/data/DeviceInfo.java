package com.selviro.ai.data;

/**
 * AI 模块看到的耳机：耳机应用的设备信息（地址、名字和是否已连接）
 */
public class DeviceInfo extends com.selviro.sanshui.data.DeviceInfo {
    /** The address as text; "" while no earphone is known. */
    public String getAddressStr() {
        return getMac() == null ? "" : getMac();
    }
}
