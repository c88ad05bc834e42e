// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.raasr.RAASRCallbacks (SDK not served): the
// listener of the RAASR stand-in.
package com.iflytek.sparkchain.core.raasr;

public interface RAASRCallbacks {
    void onResult(RAASR.RaAsrResult result, Object usrTag);

    void onError(RAASR.RaAsrError error, Object usrTag);
}
