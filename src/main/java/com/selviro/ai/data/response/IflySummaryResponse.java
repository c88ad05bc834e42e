package com.selviro.ai.data.response;

/**
 * Envelope of the summary service replies; data is an IflyAiSolResult for a new task and a
 * SummaryTaskData for a task result.
 */
public class IflySummaryResponse<T> {
    private String code;
    private String desc;
    private T data;

    public T getData() { return data; }

    @Override
    public String toString() {
        return "IflySummaryResponse{code='" + code + "', desc='" + desc + "', data=" + data + "}";
    }
}
