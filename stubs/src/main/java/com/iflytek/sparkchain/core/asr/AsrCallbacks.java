// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.AsrCallbacks (SDK not served): the
// listener of the ASR stand-in.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
