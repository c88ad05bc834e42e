package com.selviro.ai.data.response;

/**
 * A summary task just created: its id and the estimated time it takes, in ms.
 */
public class IflyAiSolResult {
    private String taskId;
    private int estimatedCost;

    public String getTaskId() { return taskId; }

    public int getEstimatedCost() { return estimatedCost; }

    @Override
    public String toString() {
        return "IflyAiSolResult{taskId='" + taskId + "', estimatedCost=" + estimatedCost + "}";
    }
}
