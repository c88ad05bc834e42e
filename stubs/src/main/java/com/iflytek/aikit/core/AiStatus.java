// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiStatus (not served): where a chunk sits in
// a stream of input data.
package com.iflytek.aikit.core;

public enum AiStatus {
    BEGIN,
    CONTINUE,
    END,
    ONCE
}
