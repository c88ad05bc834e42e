/*
 * Carries one text translation as five strings: a tag, the source language and text, and the
 * target language and result. No constructor takes arguments, so every field starts null until the
 * setters fill it.
 */
package com.selviro.ai.data;

/**
 * 一次文本翻译的结果：标签、源语言和原文、目标语言和译文
 */
public class TranslateData {
    private String tag;
    private String srcLang;
    private String srcText;
    /**
     * Nothing here checks that outLang differs from srcLang or that outText is present.
     */
    private String outLang;
    private String outText;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public String getOutLang() {
        return outLang;
    }

    public void setOutLang(String outLang) {
        this.outLang = outLang;
    }

    public String getOutText() {
        return outText;
    }

    public void setOutText(String outText) {
        this.outText = outText;
    }

    @Override
    public String toString() {
        return "TranslateData{" + "tag=" + tag + ", srcLang=" + srcLang + ", srcText=" + srcText + ", outLang=" + outLang + ", outText=" + outText + "}";
    }
}
