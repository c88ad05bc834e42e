/*
 * Lets AI code build an earbud-app list row from its own DeviceInfo subclass.
 */
package com.selviro.ai.data;

/**
 * AI 页面设备列表的一项：设备列表的一项，由 AI 模块看到的耳机建成
 */
public class DeviceListItem extends com.selviro.sanshui.data.DeviceListItem {
    public DeviceListItem() {
    }

    public DeviceListItem(DeviceInfo info) {
        super(info);
    }
}
