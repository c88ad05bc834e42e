// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.LLMEvent (SDK not served): a notice from a
// run, such as its start.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private final int eventID;
    private final String eventMsg;

    public LLMEvent(int eventID, String eventMsg) {
        this.eventID = eventID;
        this.eventMsg = eventMsg;
    }

    public int getEventID() { return eventID; }

    public String getEventMsg() { return eventMsg; }
}
