/*
 * Holds one EQ setting, built either from band objects or by parsing the PEQ bytes read back from
 * the earbud; in both cases gains mirrors the gain of each point added.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述: 一组 EQ 设置：模式 mode（预设序号：小于 6 为内置预设，其它为自定义），
 * 对应的预设 preset（EqPreset，或它所用的频段频率 int[]），十个频段的增益 gains（dB），
 * 以及芯片厂 PEQ 的原始数据：头字节 headerByte（频段数）、headerBytes（总增益缩放，百分之一 dB，小端 4 字节）
 * 和各频段 points。
 */
public final class EqSetting {
    public int mode;
    public Object preset;
    public float[] gains;
    public byte headerByte;
    public byte[] headerBytes = new byte[4];
    public double rescale;
    public List<EqPoint> points = new ArrayList<>();
    /** 左耳（主耳）整体增益 */
    public double leftGain;

    public EqSetting() {
    }

    /** 由各频段构成 */
    public EqSetting(EqPoint[] bands) {
        headerByte = (byte) bands.length;
        gains = new float[bands.length];
        for (int i = 0; i < bands.length; i++) {
            points.add(bands[i]);
            gains[i] = bands[i].gain;
        }
    }

    /** 从耳机读回的 PEQ 界面数据解析：头字节、4 字节缩放，再是每段 18 字节 */
    public EqSetting(byte[] data) {
        // Null or empty input leaves every field at its default, with gains null.
        if (data == null || data.length == 0) {
            return;
        }
        headerByte = data[0];
        if (data.length >= 5) {
            System.arraycopy(data, 1, headerBytes, 0, 4);
            int v = (headerBytes[0] & 0xFF) | ((headerBytes[1] & 0xFF) << 8) | ((headerBytes[2] & 0xFF) << 16) | (headerBytes[3] << 24);
            // Signed little-endian hundredths: the bytes F4 01 00 00 give 500, so rescale becomes
            // 5.0.
            rescale = v / 100.0;
        }
        // Masked so the header reads as a count from 0 to 255 rather than a negative byte.
        int count = headerByte & 0xFF;
        int offset = 5;
        gains = new float[count];
        // Stops as soon as a full 18-byte band no longer fits, leaving the rest of gains at 0. For
        // example, a header of 3 with 41 bytes reads bands at offsets 5 and 23 only, because 41
        // plus 18 passes the end.
        for (int i = 0; i < count && offset + EqPoint.SIZE <= data.length; i++) {
            EqPoint p = new EqPoint(data, offset);
            points.add(p);
            gains[i] = p.gain;
            offset += EqPoint.SIZE;
        }
    }

    public String toLogString() {
        StringBuilder sb = new StringBuilder("EqSetting{mode=").append(mode)
                .append(", rescale=").append(rescale).append(", points=").append(points.size());
        for (EqPoint p : points) {
            sb.append("\n  ").append(p);
        }
        return sb.append('}').toString();
    }

    @Override
    public String toString() {
        return "EqSetting{mode=" + mode + ", gains=" + Arrays.toString(gains) + "}";
    }
}
