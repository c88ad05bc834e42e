// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.TTSCallbacks (SDK not served): the
// listener of the TTS stand-in.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object usrTag);

    void onError(TTS.TTSError error, Object usrTag);
}
