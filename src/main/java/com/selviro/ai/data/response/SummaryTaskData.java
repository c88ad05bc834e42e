package com.selviro.ai.data.response;

/**
 * State of a summary task; taskStatus 0 means done, and then textSummaryInfo holds the summary.
 */
public class SummaryTaskData {
    private int taskStatus;
    private TextSummaryInfo textSummaryInfo;

    public int getTaskStatus() { return taskStatus; }

    public TextSummaryInfo getTextSummaryInfo() { return textSummaryInfo; }

    @Override
    public String toString() {
        return "SummaryTaskData{taskStatus=" + taskStatus + ", summary=" + (textSummaryInfo == null ? null : textSummaryInfo.summary) + "}";
    }

    public static class TextSummaryInfo {
        private String summary;

        public String getSummary() { return summary; }
    }
}
