package app.gesture;

/**
 * One key gesture and the action bound to it, as the device's key map holds it.
 */
public final class GestureEntry {
    public int gestureId;
    public int actionId;

    public GestureEntry() {
    }

    public GestureEntry(int gestureId, int actionId) {
        this.gestureId = gestureId;
        this.actionId = actionId;
    }
}
