package com.selviro.ai.data.request;

/**
 * Body of the request that starts a text summary task for a transcript.
 */
public class IflyTextSummaryTaskRequest {
    private String text;

    public IflyTextSummaryTaskRequest(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
