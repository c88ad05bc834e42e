package com.selviro.ai.data;

import java.util.List;

/**
 * Result of a recorded-file transcription order: the order id, the audio length in ms, the whole
 * text and its timed parts, and the audio file it came from.
 */
public class RAASRData {
    private String orderId;
    private long duration;
    private String textData;
    private List<RAASRPartData> partDataList;
    private String audioFilePath;

    public RAASRData(String orderId, long duration, String textData, List<RAASRPartData> partDataList) {
        this.orderId = orderId;
        this.duration = duration;
        this.textData = textData;
        this.partDataList = partDataList;
    }

    public String getOrderId() { return orderId; }

    public long getDuration() { return duration; }

    public String getTextData() { return textData; }

    public List<RAASRPartData> getPartDataList() { return partDataList; }

    public String getAudioFilePath() { return audioFilePath; }

    public void setAudioFilePath(String audioFilePath) { this.audioFilePath = audioFilePath; }

    @Override
    public String toString() {
        return "RAASRData{orderId='" + orderId + "', duration=" + duration + ", textData='" + textData
                + "', parts=" + (partDataList == null ? 0 : partDataList.size()) + ", audioFilePath='" + audioFilePath + "'}";
    }

    /**
     * One timed part of the transcript; times are ms from the start of the audio.
     */
    public static class RAASRPartData {
        private String data;
        private long startTime;
        private long endTime;

        public RAASRPartData(String data, long startTime, long endTime) {
            this.data = data;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getData() { return data; }

        public long getStartTime() { return startTime; }

        public long getEndTime() { return endTime; }
    }
}
