/*
 * Base for this app's screens that fixes portrait orientation, applies a stored language and
 * builds the layout from a view binding. attachBaseContext wraps the context with the locale saved
 * under "language" and "area", and getResources then swaps in English unless the language code is
 * "zh". onCreate inflates the binding, sets it as content and calls setupWindow, setupContent and
 * bindListeners in that order; resumed tracks whether the screen sits between onResume and
 * onPause.
 */
package com.selviro.sanshui.ui.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import androidx.viewbinding.ViewBinding;

import app.core.MultiTaskHolder;

/**
 * 描 述：活动基类
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {

    /**
     * Null until onCreate assigns it, so subclasses may use it only from setupWindow onward.
     */
    public T binding;
    public final String className = getClass().getSimpleName(); // 获取当前类的简单名称，并将其赋值给 className 变量
    /** The same name, under which screens and their helpers tag dialogs and log lines. */
    public final String tag = className, dialogTag = className, logTag = className;
    /**
     * True between onResume and onPause, false before the first resume.
     */
    public boolean resumed;

    //----------------------------------------------------------------------------------------------

    @Override
    public final void attachBaseContext(Context newBase) {
        // 从持久化数据中读取语言和地区配置
        String language = MultiTaskHolder.getInstance().readString("language", "");
        String country = MultiTaskHolder.getInstance().readString("area", "");

        // 如果语言或地区有配置，则进行本地化更新
        if (!TextUtils.isEmpty(language) || !TextUtils.isEmpty(country)) {
            // Reached when at least one stored value is non-empty; otherwise newBase goes to super
            // unchanged.
            Locale locale = new Locale(language, country);
            Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            // The returned context replaces newBase, so this activity's resources start from the
            // stored locale.
            newBase = newBase.createConfigurationContext(configuration);

        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final Resources getResources() {
        Resources resources = super.getResources();
        // Any configured language other than "zh" gets English resources. A new configuration context
        // is created on every call.
        String currentLanguage = resources.getConfiguration().getLocales().get(0).getLanguage();
        // Example: a stored "de" locale or a French device both end up with English text, while
        // "zh" keeps the Chinese resources.
        if (!currentLanguage.equals("zh")) {
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocale(Locale.ENGLISH);
            resources = createConfigurationContext(config).getResources();
        }
        return resources;
    }

    //----------------------------------------------------------------------------------------------

    // Most screens supply their binding through inflateBinding(), a few override getViewBinding() itself.
    public androidx.viewbinding.ViewBinding inflateBinding() { return null; }

    /**
     * A subclass must override this or inflateBinding, since a null binding makes onCreate fail at
     * binding.getRoot().
     */
    public ViewBinding getViewBinding() { return (ViewBinding) inflateBinding(); }

    //----------------------------------------------------------------------------------------------

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    //----------------------------------------------------------------------------------------------

    /** The fragment manager that dialogs of this screen are shown with. */
    public final androidx.fragment.app.FragmentManager k() { return getSupportFragmentManager(); }

    public final androidx.fragment.app.FragmentManager fragmentManager() { return getSupportFragmentManager(); }

    /**
     * The three hooks run once each from onCreate, after the content view is set, in the order
     * declared here.
     */
    public abstract void setupWindow();

    public abstract void setupContent();

    public abstract void bindListeners();

    //----------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 调用父类方法完成活动的基本创建
        super.onCreate(savedInstanceState);

        // 设置屏幕方向为垂直
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 获取并设置该Activity的布局
        binding = (T) getViewBinding();
        setContentView(binding.getRoot());

        setupWindow();

        setupContent();

        bindListeners();

        // 判断当前语言
        if (!getResources().getConfiguration().getLocales().get(0).getLanguage().equals("zh")) {
            Resources res = getResources(); // 获取当前应用程序的res资源
            // After the hooks have built the screen, a non-"zh" locale is written back into the
            // resources as English; the current configuration is copied so only the locale
            // changes.
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(Locale.ENGLISH);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

}
