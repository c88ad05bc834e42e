package app.engine;

import android.content.Context;

import app.device5.DeviceManager;

import java.util.ArrayList;

/**
 * Opens the chooser of a dialog request over the given items; the manager receives the choice.
 */
public interface MediaEngine {
    void onStart(Context context, ArrayList items, DeviceManager deviceManager);
}
