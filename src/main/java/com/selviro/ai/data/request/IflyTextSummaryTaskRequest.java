package com.selviro.ai.data.request;

/**
 * Body of the request that asks for the state and result of a summary task.
 */
public class IflyTextSummaryTaskRequest {
    private String taskId;

    public IflyTextSummaryTaskRequest(String taskId) {
        this.taskId = taskId;
    }
}
