/*
 * Built-in ten-band EQ presets, each pairing the earbud's preset number with a gain curve whose
 * positions line up with FREQS. The number is not the ordinal: NATURE is declared first but has
 * index 4, so lookups by number must go through valueOf(int).
 */
package model;

/**
 * 描述: 内置的 EQ 预设。index 是耳机端的预设序号（杰理 EQ 模式 0..5）；gain 是十个频段
 * （31Hz..16kHz，见 com.bumptech.glide.e_2.e）的增益，单位 dB。
 */
public enum EqPreset {
    NATURE(4, new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}),
    BLUE(1, new float[]{4, 3, 2, 0, -1, -1, 0, 2, 3, 4}),
    POP_MUSIC(0, new float[]{-1, 0, 2, 4, 5, 4, 2, 0, -1, -1}),
    CLASSIC_MUSIC(2, new float[]{0, 0, 0, 0, 0, 0, -2, -3, -3, -4}),
    JAZZ(3, new float[]{0, 0, 1, 3, 3, 3, 0, 1, 3, 4}),
    COUNTRY_MUSIC(5, new float[]{2, 1, 0, 0, -1, 0, 2, 3, 3, 2});

    /** 十个频段的中心频率（Hz） */
    public static final int[] FREQS = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    private final int index;
    private final float[] gain;

    EqPreset(int index, float[] gain) {
        this.index = index;
        this.gain = gain;
    }

    public int getIndex() {
        return index;
    }

    public int[] getFreq() {
        return FREQS.clone();
    }

    /** 每次返回副本，调用方改动不影响预设 */
    public float[] getGain() {
        return gain.clone();
    }

    /** 芯片厂 SDK 用的增益（同一组 dB 值） */
    public float[] getLorvevelGain() {
        return gain.clone();
    }

    /** 按序号找预设；未知序号返回自然（NATURE） */
    public static EqPreset valueOf(int index) {
        // Linear scan by preset number: valueOf(0) gives POP_MUSIC, and valueOf(9) falls back to
        // NATURE.
        for (EqPreset p : values()) {
            if (p.index == index) {
                return p;
            }
        }
        return NATURE;
    }
}
