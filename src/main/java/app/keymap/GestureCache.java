package app.keymap;

import app.gesture.GestureEntry;

import java.util.ArrayList;

/**
 * The key map of the connected buds as the controls keep it: gestureInfoList is what the device
 * last reported or accepted, gestureInfoCombinedList the merged list being written. On a successful
 * write the combined list becomes the current one.
 */
public final class GestureCache {
    public static ArrayList<GestureEntry> gestureInfoList = new ArrayList<>();
    public static ArrayList<GestureEntry> gestureInfoCombinedList = new ArrayList<>();

    private GestureCache() {
    }
}
