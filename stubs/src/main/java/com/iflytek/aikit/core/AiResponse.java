// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.AiResponse (not served): one output item of
// an engine, a key (for example "func_wake_up") and its value bytes.
package com.iflytek.aikit.core;

public final class AiResponse {
    private final String key;
    private final byte[] value;
    private final AiStatus status;

    public AiResponse(String key, byte[] value, AiStatus status) {
        this.key = key;
        this.value = value;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public byte[] getValue() {
        return value;
    }

    public int getLen() {
        return value == null ? 0 : value.length;
    }

    public AiStatus getStatus() {
        return status;
    }
}
