/*
 * Fixes the lifecycle shared by the app's screens. It applies a saved language and area to the
 * context, locks portrait, builds the subclass's binding as content, and then calls initWebView,
 * initData and initListeners in that order. Each live activity sits in
 * TtsHolder.instance.activities from onCreate to onDestroy, and resumed tracks the span between
 * onResume and onPause.
 */
package com.selviro.ai.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.ai.callback.Logger;
import app.detector.TaggedTask;
import app.speech.TtsHolder;

import java.util.Locale;

import androidx.fragment.app.FragmentManager;
import androidx.viewbinding.ViewBinding;

/**
 * 基础类 Activity
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public final String tag = getClass().getSimpleName();
    // Same name as tag under the spelling most screens use (Activity's own TAG is private).
    public final String TAG = tag;
    public T binding;
    public boolean resumed;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Both prefs default to empty, and the context is rebuilt only when at least one is set.
        // Language "zh" with no area gives Locale("zh", ""), while with both empty the system
        // locale stays.
        String language = TaggedTask.getInstance().getStringPref("language", "");
        String area = TaggedTask.getInstance().getStringPref("area", "");
        if (!TextUtils.isEmpty(language) || !TextUtils.isEmpty(area)) {
            Locale newLocal = new Locale(language, area);
            Configuration config = new Configuration();
            config.setLocale(newLocal);
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TtsHolder.instance.activities.add(this);
        // If the platform refuses the orientation request, the exception is logged and creation
        // continues.
        try {
            //禁止界面旋转(旋转到横屏)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
            Logger.error(tag, "setRequestedOrientation exception");
        }
        // createBinding must return a binding of type T. Its root becomes the content view before
        // any init method runs.
        binding = (T) createBinding();
        setContentView(binding.getRoot());
        initWebView();
        initData();
        initListeners();
    }

    /**
     * A subclass overriding this must call super, or the activity stays in the shared list after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TtsHolder.instance.activities.remove(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public abstract ViewBinding createBinding();

    // The support fragment manager, under the short name the screens call.
    public final FragmentManager k() {
        return getSupportFragmentManager();
    }

    // The same manager under the name the listeners of the AI screens call.
    public final FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }

    public abstract void initData();

    public abstract void initListeners();

    public abstract void initWebView();
}
