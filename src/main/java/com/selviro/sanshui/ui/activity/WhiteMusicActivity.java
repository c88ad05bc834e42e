/*
 * Screen for playing background noise: it shows the current sound, play and pause, sound selection
 * and a sleep timer. setupContent reads the sound type from the Intent and attaches
 * lifecycle-bound observers to a device settings view model and to WhiteNoiseViewModel, whose
 * music data, status and playing state drive the UI. onResume then asks ApiClient for the music
 * list with a callback holding that view model. The three icon click listeners are all
 * WhiteMusicClickListener, told apart by a mode number.
 */
package com.selviro.sanshui.ui.activity;

import app.ui.listener.SwitchCallback;

import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.WhiteNoiseViewModel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.WhiteMusicBinding;

import api.ApiClient;

import androidx.viewbinding.ViewBinding;

import app.ui.callback.WhiteMusicConnectObserver;
import app.ui.callback.WhiteMusicClickListener;
import listeners.WhiteMusicStateObserver;
import listeners.WhiteMusicTimerObserver;

import views.ViewFinder;

import androidx.lifecycle.viewmodel.MediaHelper;

import app.dialog2.TimeSettingDialogFragment;
import app.dialog2.SettingDialogFragment;

/**
 * 包 名：com.selviro.sanshui.ui.activity
 */
public class WhiteMusicActivity extends BaseActivity<WhiteMusicBinding> {

    /**
     * Equals the fallback used when the Intent has no "white_type" extra.
     */
    public static final int DEFAULT_TYPE = 0;

    //----------------------------------------------------------------------------------------------

    @Override
    public final ViewBinding getViewBinding() {
        // Nine views are checked in order, and the first one not found aborts with an exception.
        View view = getLayoutInflater().inflate(R.layout.activity_white_noise, null, false);
        // 记录当前检查的视图 ID，缺失时用于报错
        int id = R.id.iv_play_or_pause;
        ImageView ivPlayOrPause = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_play_or_pause);
        if (ivPlayOrPause != null) {
            id = R.id.iv_select_music;
            ImageView ivSelectMusic = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_select_music);
            if (ivSelectMusic != null) {
                id = R.id.iv_timing;
                ImageView ivTiming = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_timing);
                if (ivTiming != null) {
                    id = R.id.iv_white_noise_bg;
                    ImageView ivWhiteNoiseBg = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_white_noise_bg);
                    if (ivWhiteNoiseBg != null) {
                        id = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
                        if (titleBar != null) {
                            id = R.id.tv_noise_name;
                            TextView tvNoiseName = (TextView) ViewFinder.findChildViewById(view, R.id.tv_noise_name);
                            if (tvNoiseName != null) {
                                id = R.id.tv_play_pause;
                                TextView tvPlayPause = (TextView) ViewFinder.findChildViewById(view, R.id.tv_play_pause);
                                if (tvPlayPause != null) {
                                    id = R.id.tv_select_music;
                                    // tv_select_music and tv_timing must exist in the layout but
                                    // are only checked, not passed to the binding.
                                    if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_select_music) != null) {
                                        id = R.id.tv_timing;
                                        if ((TextView) ViewFinder.findChildViewById(view, R.id.tv_timing) != null) {
                                            // The binding keeps the root and seven views: four
                                            // images, the title bar and two text views.
                                            return new WhiteMusicBinding((ConstraintLayout) view, ivPlayOrPause,
                                                    ivSelectMusic, ivTiming, ivWhiteNoiseBg, titleBar,
                                                    tvNoiseName, tvPlayPause);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    //----------------------------------------------------------------------------------------------

    public WhiteNoiseViewModel viewModel;

    @Override
    public final void onResume() {
        super.onResume();
        // viewModel is set in setupContent during onCreate, which always runs before onResume, so
        // it is non-null here; the request is repeated on every resume, not only the first.
        ApiClient.getInstance().getMusics().y0(new SwitchCallback(12, viewModel));
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public final void setupWindow() {
        // 设置窗口样式
        ViewFinder.applyWindowStyle(getWindow());
    }

    /**
     * Sound type from the launching Intent, 0 when the extra is absent; read once in setupContent.
     */
    public int whiteType;

    @Override
    public final void setupContent() {
        whiteType = getIntent().getIntExtra("white_type", 0);

        DeviceSettingsViewModel playerViewModel = new MediaHelper(this).getViewModel(DeviceSettingsViewModel.class);
        // Observing with this activity as owner ties each observer to the activity lifecycle, so
        // no updates arrive after it is destroyed.
        playerViewModel.getPowerState().observe(this, new WhiteMusicConnectObserver(this));

        viewModel = new MediaHelper(this).getViewModel(WhiteNoiseViewModel.class);
        // One WhiteMusicStateObserver class serves both the music data and the playing state, with
        // 0 and 1 selecting which.
        viewModel.musicData.observe(this, new WhiteMusicStateObserver(this, 0));
        // The same WhiteMusicTimerObserver type also receives the title bar events registered in
        // bindListeners.
        viewModel.statusLiveData.observe(this, new WhiteMusicTimerObserver(this));
        viewModel.getPlayingState().observe(this, new WhiteMusicStateObserver(this, 1));
    }

    //----------------------------------------------------------------------------------------------

    public final SettingDialogFragment noiseSource = new SettingDialogFragment();
    /**
     * Both dialog fragments are created with the activity instance, before onCreate runs, and stay
     * the same objects for its whole life.
     */
    public final TimeSettingDialogFragment sleepTimer = new TimeSettingDialogFragment();

    @Override
    public final void bindListeners() {
        binding.titleBar.a(new WhiteMusicTimerObserver(this));

        // Mode numbers map icons to actions: 1 for play or pause, 0 for choosing a sound, 2 for
        // the timer.
        binding.ivPlayOrPause.setOnClickListener(new WhiteMusicClickListener(this, 1));

        binding.ivSelectMusic.setOnClickListener(new WhiteMusicClickListener(this, 0));

        binding.ivTiming.setOnClickListener(new WhiteMusicClickListener(this, 2));
    }

    //----------------------------------------------------------------------------------------------

}
