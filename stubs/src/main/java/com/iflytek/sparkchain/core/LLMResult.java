// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMResult (SDK not served): one piece of
// an answer (text, or an image for image generation); status 2 marks the last piece, which carries the token counts.
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String sid;
    private final int status;
    private final String content;
    private final byte[] image;
    private final int promptTokens;
    private final int completionTokens;

    public LLMResult(String sid, int status, String content, byte[] image, int promptTokens, int completionTokens) {
        this.sid = sid;
        this.status = status;
        this.content = content;
        this.image = image;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
    }

    public String getSid() { return sid; }

    public int getStatus() { return status; }

    public String getContent() { return content; }

    public byte[] getImage() { return image; }

    public int getPromptTokens() { return promptTokens; }

    public int getCompletionTokens() { return completionTokens; }

    public int getTotalTokens() { return promptTokens + completionTokens; }
}
