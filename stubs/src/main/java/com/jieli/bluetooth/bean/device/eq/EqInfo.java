// Stand-in for the JieLi RCSP Bluetooth SDK (com.jieli, not served by any registry): an EQ setting: its mode (preset or custom), the
// band centre frequencies and the gain of each band.
package com.jieli.bluetooth.bean.device.eq;

import java.util.Arrays;

public class EqInfo {
    private int mode;
    private int[] freqs = new int[0];
    private byte[] value = new byte[0];

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int[] getFreqs() { return freqs; }
    public void setFreqs(int[] freqs) { this.freqs = freqs == null ? new int[0] : freqs; }
    public byte[] getValue() { return value; }
    public void setValue(byte[] value) { this.value = value == null ? new byte[0] : value; }

    @Override
    public String toString() {
        return "EqInfo{mode=" + mode + ", freqs=" + Arrays.toString(freqs) + ", value=" + Arrays.toString(value) + "}";
    }
}
