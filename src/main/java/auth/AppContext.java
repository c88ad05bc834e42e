package auth;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppState;

/**
 * Device-authorisation prompt state of the AI home screen: how often the prompt was shown and
 * when, kept across runs.
 */
public final class AppContext {
    public static final AppContext instance = new AppContext();
    public int promptCount;
    public long lastPromptTime;
    public boolean loaded;

    // Loads the stored prompt state once.
    public final void init() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        promptCount = prefs.getInt("auth_prompt_count", 0);
        lastPromptTime = prefs.getLong("auth_prompt_time", 0L);
        loaded = true;
    }

    public final void onAuthDialogShown() {
        init();
        promptCount++;
        lastPromptTime = System.currentTimeMillis();
        prefs().edit().putInt("auth_prompt_count", promptCount).putLong("auth_prompt_time", lastPromptTime).apply();
    }

    private static SharedPreferences prefs() {
        return AppState.context.getSharedPreferences("feature_ai_auth", Context.MODE_PRIVATE);
    }
}
