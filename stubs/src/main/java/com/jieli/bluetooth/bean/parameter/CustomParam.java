// Stand-in for the JieLi RCSP Bluetooth SDK (com.jieli, not served by any registry): the raw payload of a custom command.
package com.jieli.bluetooth.bean.parameter;

public class CustomParam {
    private final byte[] data;

    public CustomParam(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() { return data; }
}
