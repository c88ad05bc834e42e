// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMCallbacks (SDK not served): the
// listener of the LLM stand-in.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrContext);

    void onLLMEvent(LLMEvent event, Object usrContext);

    void onLLMError(LLMError error, Object usrContext);
}
