// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.AudioAttributes (SDK not served): the
// format of the audio written to ASR; the stand-in takes 16 kHz, 16-bit mono PCM.
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
    public int sampleRate = 16000;
    public int bits = 16;
    public int channels = 1;
}
