// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): one key gesture and the action bound to it.
package com.lorvevel.sdk.api.message;

public class LorvevelGestureSettings {
    private int gestureId;
    private int actionId;

    public LorvevelGestureSettings(int gestureId, int actionId) {
        this.gestureId = gestureId;
        this.actionId = actionId;
    }

    public int getGestureId() { return gestureId; }
    public void setGestureId(int gestureId) { this.gestureId = gestureId; }
    public int getActionId() { return actionId; }
    public void setActionId(int actionId) { this.actionId = actionId; }
}
