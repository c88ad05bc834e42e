package com.selviro.ai.data.request;

/**
 * Body of the request that starts a text summary task for a transcript.
 */
public class IflyTextSummaryRequest {
    private String text;

    public IflyTextSummaryRequest(String text) {
        this.text = text;
    }
}
