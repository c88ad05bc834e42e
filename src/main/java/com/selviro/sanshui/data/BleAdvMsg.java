/*
 * Decodes the manufacturer data of an earbud's BLE advertisement into brand, product id, version,
 * address and a connected flag. One constructor takes already-known values, and the other parses
 * raw bytes. A short array yields only the fields it fully covers, and the object cannot be
 * changed after construction.
 */
package com.selviro.sanshui.data;

import java.util.Locale;

/**
 * 耳机 BLE 广播里厂商数据携带的信息：品牌（1 SANSUI，2 AIWA）、产品 id、协议版本、经典蓝牙地址和是否已连接手机。
 * 厂商数据格式：[0] 品牌，[1..2] 产品 id（高字节在前），[3] 版本，[4..9] 地址，[10] 标志位（bit0 已连接）；
 * 数据不足时缺的字段保持 0 / null / false。
 */
public class BleAdvMsg {
    private int brand;
    private int productId;
    private int version;
    private String mac;
    private boolean connected;

    /**
     * Takes the values as they are, with no range or format check.
     */
    public BleAdvMsg(int brand, int productId, int version, String mac, boolean connected) {
        this.brand = brand;
        this.productId = productId;
        this.version = version;
        this.mac = mac;
        this.connected = connected;
    }

    public BleAdvMsg(byte[] data) {
        // A null array leaves every field at its default: 0, null or false.
        if (data == null) {
            return;
        }
        if (data.length > 0) {
            // The & 0xFF mask makes the signed byte 0–255, so a byte of -1 becomes 255.
            brand = data[0] & 0xFF;
        }
        if (data.length > 2) {
            // The two bytes form one big-endian value. For example, 0x01 and 0x2C give 256 + 44 =
            // 300.
            productId = ((data[1] & 0xFF) << 8) | (data[2] & 0xFF);
        }
        if (data.length > 3) {
            version = data[3] & 0xFF;
        }
        // The address needs all six bytes 4–9, so the array must hold at least ten bytes. With
        // only nine, mac stays null.
        if (data.length > 9) {
            StringBuilder sb = new StringBuilder();
            for (int i = 4; i < 10; i++) {
                if (i > 4) {
                    sb.append(':');
                }
                // Each byte becomes two uppercase hex digits. For example, bytes 0A 1B 2C 3D 4E 5F
                // give "0A:1B:2C:3D:4E:5F".
                sb.append(String.format(Locale.US, "%02X", data[i] & 0xFF));
            }
            mac = sb.toString();
        }
        if (data.length > 10) {
            // Only bit 0 of byte 10 is read. For example, 0x03 and 0x01 both mean connected, and
            // 0x02 does not.
            connected = (data[10] & 0x01) != 0;
        }
    }

    public int getBrand() {
        return brand;
    }

    public int getProductId() {
        return productId;
    }

    public int getVersion() {
        return version;
    }

    public String getMac() {
        return mac;
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public String toString() {
        return "BleAdvMsg{brand=" + brand + ", productId=" + productId + ", version=" + version + ", mac=" + mac
                + ", connected=" + connected + "}";
    }
}
