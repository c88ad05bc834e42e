// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.Segment (SDK not served): one recognised
// piece of text and its language code.
package com.iflytek.sparkchain.core.asr;

public class Segment {
    private final String text;
    private final String lg;

    public Segment(String text, String lg) {
        this.text = text;
        this.lg = lg;
    }

    public String getText() { return text; }

    public String getLg() { return lg; }
}
