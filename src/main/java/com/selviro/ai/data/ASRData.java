/*
 * A mutable speech-recognition result: the constructor sets both fields, and either can be
 * replaced later, for example setState(2) with new text when a result becomes final.
 */
package com.selviro.ai.data;

/**
 * 语音识别结果：状态（0 识别中，1 中间结果，2 最终结果）和文字
 */
public class ASRData {
    private int state;
    private String text;

    public ASRData(int state, String text) {
        this.state = state;
        this.text = text;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ASRData{" + "state=" + state + ", text=" + text + "}";
    }
}
