// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiListener (not served): what an engine
// reports for a handle: results, events and errors.
package com.iflytek.aikit.core;

import java.util.List;

public interface AiListener {
    void onResult(int handleId, List<AiResponse> outputData, Object usrContext);

    void onEvent(int handleId, int event, List<AiResponse> eventData, Object usrContext);

    void onError(int handleId, int err, String msg, Object usrContext);
}
