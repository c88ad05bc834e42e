// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.Transcription (SDK not served): the
// segments recognised from one stretch of speech.
package com.iflytek.sparkchain.core.asr;

import java.util.List;

public class Transcription {
    private final List<Segment> segments;

    public Transcription(List<Segment> segments) { this.segments = segments; }

    public List<Segment> getSegments() { return segments; }
}
