package com.selviro.ai.data.response;

/**
 * Server-side settings of the AI features; the demo video shown on the payment screen.
 */
public class SetInfo {
    private String demoVideoUrl;

    public String getDemoVideoUrl() { return demoVideoUrl; }
}
