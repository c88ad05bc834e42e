// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.rtasr.RTASRCallbacks (real-time
// transcription; SDK not served): what an RTASR session reports.
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {

    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onError(RTASR.RtAsrError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
