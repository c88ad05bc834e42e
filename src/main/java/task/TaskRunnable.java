package task;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ai.callback.Logger;
import app.core.MultiTaskHolder;

/**
 * Background step chosen by kind. 7: reads the custom EQ that CustomEqSaveTask stored for the
 * device (mac) and custom slot (index), and hands its frequencies and gains to the applier (a
 * g_2), which sends them to the earbud. A slot never saved sends a flat curve.
 */
public final class TaskRunnable implements Runnable {
    public final String mac;
    public final int index;
    public final Object target;
    public final int kind;

    public TaskRunnable(String mac, int index, Object target, int kind) {
        this.mac = mac;
        this.index = index;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                String json = MultiTaskHolder.getInstance().readString("custom_eq_" + mac + "_" + index, null);
                if (json == null) {
                    Logger.log("EqModelImpl", "no custom eq stored for slot " + index + ", flat");
                    ((androidx.appcompat.app.g_2) target).e(com.bumptech.glide.e_2.e, new float[10]);
                    return;
                }
                JsonObject preset = JsonParser.parseString(json).getAsJsonObject();
                JsonArray freqArray = preset.getAsJsonArray("freqs");
                JsonArray valueArray = preset.getAsJsonArray("values");
                int[] freqs = new int[freqArray.size()];
                for (int i = 0; i < freqs.length; i++) {
                    freqs[i] = freqArray.get(i).getAsInt();
                }
                float[] gains = new float[valueArray.size()];
                for (int i = 0; i < gains.length; i++) {
                    gains[i] = valueArray.get(i).getAsFloat();
                }
                ((androidx.appcompat.app.g_2) target).e(freqs, gains);
                return;
            }
            default:
                throw new IllegalStateException("TaskRunnable kind " + kind);
        }
    }
}
