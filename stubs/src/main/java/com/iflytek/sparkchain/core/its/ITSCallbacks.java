// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.ITSCallbacks (SDK not served): the
// listener of the ITS stand-in.
package com.iflytek.sparkchain.core.its;

public interface ITSCallbacks {
    void onResult(ITS.ITSResult result, Object usrTag);

    void onError(ITS.ITSError error, Object usrTag);
}
