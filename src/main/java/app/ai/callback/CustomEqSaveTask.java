package app.ai.callback;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.MultiTaskHolder;

/**
 * Stores a custom EQ preset of one device in the app settings, under
 * "custom_eq_<mac>_<index>": its name, index, band frequencies and gains as JSON.
 */
public final class CustomEqSaveTask implements Runnable {
    public final String mac;
    public final int index;
    public final String name;
    public final int[] freqs;
    public final float[] values;

    public CustomEqSaveTask(String mac, int index, String name, int[] freqs, float[] values) {
        this.mac = mac;
        this.index = index;
        this.name = name;
        this.freqs = freqs;
        this.values = values;
    }

    @Override
    public final void run() {
        Map<String, Object> preset = new LinkedHashMap<>();
        preset.put("name", name);
        preset.put("index", index);
        preset.put("freqs", freqs);
        preset.put("values", values);
        MultiTaskHolder.getInstance().writeString("custom_eq_" + mac + "_" + index, new Gson().toJson(preset));
    }
}
