// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMConfig (SDK not served): the model
// domain and service address of a text LLM; builder() gives a config whose setters chain.
package com.iflytek.sparkchain.core;

public class LLMConfig {
    String domain = "general";
    String url = "";

    public static LLMConfig builder() { return new LLMConfig(); }

    public LLMConfig domain(String domain) {
        this.domain = domain;
        return this;
    }

    public LLMConfig url(String url) {
        this.url = url;
        return this;
    }
}
