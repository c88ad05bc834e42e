package com.selviro.ai.data.request;

/**
 * Body of the Azure image generation request: the prompt, one image of 1024x1024.
 */
public class ImageGenerationAzureRequestBody {
    private String prompt;
    private int n = 1;
    private String size = "1024x1024";

    public String getPrompt() { return prompt; }

    public void setPrompt(String prompt) { this.prompt = prompt; }
}
