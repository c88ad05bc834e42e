/*
 * Describes one action the voice assistant can run: a numeric task code, an EntryType, and an
 * Activity class to open. The three-argument constructor fixes those three fields; content, the
 * text that was heard, is the one field it leaves null, to be set afterwards with setContent.
 */
package com.selviro.ai.data;

import android.app.Activity;
import app.audio.EntryType;

/**
 * 语音助手识别出的任务：任务码、类型（打开页面或普通任务）、要打开的页面，以及识别到的内容
 */
public class VoiceAssistantTask {
    private int taskCode;
    private EntryType voiceAssistantTaskType;
    /**
     * The type is bounded to Activity subclasses, so only a screen class can be stored, though
     * nothing here stops it from being null.
     */
    private Class<? extends Activity> targetActivityClass;
    private String content;

    public VoiceAssistantTask() {
    }

    public VoiceAssistantTask(int taskCode, EntryType voiceAssistantTaskType, Class<? extends Activity> targetActivityClass) {
        this.taskCode = taskCode;
        this.voiceAssistantTaskType = voiceAssistantTaskType;
        this.targetActivityClass = targetActivityClass;
    }

    public int getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(int taskCode) {
        this.taskCode = taskCode;
    }

    public EntryType getVoiceAssistantTaskType() {
        return voiceAssistantTaskType;
    }

    public void setVoiceAssistantTaskType(EntryType voiceAssistantTaskType) {
        this.voiceAssistantTaskType = voiceAssistantTaskType;
    }

    public Class<? extends Activity> getTargetActivityClass() {
        return targetActivityClass;
    }

    public void setTargetActivityClass(Class<? extends Activity> targetActivityClass) {
        this.targetActivityClass = targetActivityClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints the Class object's own toString, which is "class" followed by the full class
        // name, not an instance.
        return "VoiceAssistantTask{" + "taskCode=" + taskCode + ", voiceAssistantTaskType=" + voiceAssistantTaskType + ", targetActivityClass=" + targetActivityClass + ", content=" + content + "}";
    }
}
