/*
 * Builds the settings screen from the ai_activity_settings layout, checking every required view
 * before creating the binding, then fills it from the shared SettingsHolder.settings object.
 * initData prepares three label lists in a fixed order, and initListeners gives each clickable row
 * or switch a listener with a numeric code. initWebView styles the status bar, then copies stored
 * values into the speed, audio output and server type labels, the two switches, the wake-up tip,
 * the visibility of each optional row and the version label.
 */
package com.selviro.ai.ui;

import databinding.SettingsBinding;
import app.dialog.LoadingDialogFragment;
import app.dialog.SettingsDialogFragment;
import app.dialog.TipDialogFragment;
import app.speech.SettingsHolder;
import app.audio.RecordConfig;
import app.ui.listener.SettingsCheckListener;
import app.ui.listener.SettingsClickListener;
import app.ai.callback.Logger;
import util.WindowUtils;
import views.ViewFinder;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import java.util.List;

import q2.a_2;

public class SettingsActivity extends BaseActivity<SettingsBinding> {

    /**
     * Three dialog instances are created once with the activity and kept for its whole life;
     * because they are public and every click listener receives this activity, the listeners can
     * reach them.
     */
    public final SettingsDialogFragment ttsSettingsStore = new SettingsDialogFragment();
    public final LoadingDialogFragment voiceSettingsStore = new LoadingDialogFragment();
    public final TipDialogFragment serverSettingsStore = new TipDialogFragment();

    /**
     * Raw label lists filled in initData; their order follows the stored indices decoded in
     * initWebView, so for example audio output index 1 is speaker in both places.
     */
    public List speedOptions;
    public List audioOutputOptions;
    public List serverTypeOptions;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final a_2 createBinding() {
        // Inflated without a parent and with attachToRoot false, so no parent layout params are
        // applied to the root here.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_settings, null, false);
        int id;
        // Leaves the block with the id of the first required view that is missing
        bind:
        {
            // id is set before each lookup, so when a break leaves the block, id names exactly the
            // view that was missing; views such as cl_title_bar, sv_content and tv_title are only
            // checked for presence and never passed to the binding.
            id = R.id.cl_title_bar;
            if ((ConstraintLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, id);
            if (ivBack == null) break bind;
            id = R.id.ll_ai_model_info;
            if ((LinearLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.ll_automatic_broadcast;
            if ((ShapeLinearLayout) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.ll_broadcast_preference;
            ShapeLinearLayout llBroadcastPreference = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llBroadcastPreference == null) break bind;
            id = R.id.ll_contact_us;
            ShapeLinearLayout llContactUs = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llContactUs == null) break bind;
            id = R.id.ll_privacy_policy;
            ShapeLinearLayout llPrivacyPolicy = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llPrivacyPolicy == null) break bind;
            id = R.id.ll_server_type;
            ShapeLinearLayout llServerType = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llServerType == null) break bind;
            id = R.id.ll_user_agreement;
            ShapeLinearLayout llUserAgreement = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llUserAgreement == null) break bind;
            id = R.id.ll_version;
            ShapeLinearLayout llVersion = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llVersion == null) break bind;
            id = R.id.ll_voice_speed;
            ShapeLinearLayout llVoiceSpeed = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llVoiceSpeed == null) break bind;
            id = R.id.ll_voice_wake_up;
            ShapeLinearLayout llVoiceWakeUp = (ShapeLinearLayout) ViewFinder.findChildViewById(view, id);
            if (llVoiceWakeUp == null) break bind;
            id = R.id.sv_content;
            if ((ScrollView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.sw_automatic_broadcast;
            Switch swAutomaticBroadcast = (Switch) ViewFinder.findChildViewById(view, id);
            if (swAutomaticBroadcast == null) break bind;
            id = R.id.sw_voice_wake_up;
            Switch swVoiceWakeUp = (Switch) ViewFinder.findChildViewById(view, id);
            if (swVoiceWakeUp == null) break bind;
            id = R.id.tv_ai_model_code;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.tv_ai_model_name;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.tv_broadcast_preference;
            TextView tvBroadcastPreference = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvBroadcastPreference == null) break bind;
            id = R.id.tv_contact_us_tip;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.tv_server_type;
            TextView tvServerType = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvServerType == null) break bind;
            id = R.id.tv_title;
            if ((TextView) ViewFinder.findChildViewById(view, id) == null) break bind;
            id = R.id.tv_tts_speed;
            TextView tvTtsSpeed = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvTtsSpeed == null) break bind;
            id = R.id.tv_version_name;
            TextView tvVersionName = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvVersionName == null) break bind;
            id = R.id.tv_wake_up_tip;
            TextView tvWakeUpTip = (TextView) ViewFinder.findChildViewById(view, id);
            if (tvWakeUpTip == null) break bind;
            // Reached only when every lookup succeeded; the root is cast to ConstraintLayout, so
            // the layout's root element must be of that type.
            return new SettingsBinding((ConstraintLayout) view, ivBack, llBroadcastPreference, llContactUs,
                    llPrivacyPolicy, llServerType, llUserAgreement, llVersion, llVoiceSpeed, llVoiceWakeUp,
                    swAutomaticBroadcast, swVoiceWakeUp, tvBroadcastPreference, tvServerType, tvTtsSpeed,
                    tvVersionName, tvWakeUpTip);
        }
        // Reached only through a break: getResourceName turns the recorded id into its full
        // resource name, so a missing ll_contact_us produces a message ending in that entry's
        // name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        // The order slow, normal, fast matches the ascending stored speeds 30, 50 and 70 that
        // initWebView maps to these same strings.
        speedOptions = List.of(getString(R.string.slow), getString(R.string.normal), getString(R.string.fast));
        // Positions 0, 1 and 2 line up with the retryCount values that initWebView shows as
        // follow_system, speaker and earphone.
        audioOutputOptions = List.of(getString(R.string.follow_system), getString(R.string.speaker), getString(R.string.earphone));
        // Same order as the serverType labels in initWebView: 0 first, then
        // RecordConfig.stateFirst, then RecordConfig.stateSecond.
        serverTypeOptions = List.of(getString(R.string.follow_system_language),getString(R.string.server_type_china),getString(R.string.server_type_other));
    }

    @Override
    public final void initListeners() {
        // Each clickable row gets its own SettingsClickListener with a distinct code, back 0
        // through server type 7, and the two switches get SettingsCheckListener codes 0 and 1; for
        // click listeners the code is the only argument that differs, since all of them receive
        // this activity.
        binding.ivBack.setOnClickListener(new SettingsClickListener(this, 0));
        binding.llVoiceSpeed.setOnClickListener(new SettingsClickListener(this, 1));
        binding.llBroadcastPreference.setOnClickListener(new SettingsClickListener(this, 2));
        binding.swVoiceWakeUp.setOnCheckedChangeListener(new SettingsCheckListener(0));
        binding.swAutomaticBroadcast.setOnCheckedChangeListener(new SettingsCheckListener(1));
        binding.llPrivacyPolicy.setOnClickListener(new SettingsClickListener(this, 3));
        binding.llUserAgreement.setOnClickListener(new SettingsClickListener(this, 4));
        binding.llContactUs.setOnClickListener(new SettingsClickListener(this, 5));
        binding.llVersion.setOnClickListener(new SettingsClickListener(this, 6));
        binding.llServerType.setOnClickListener(new SettingsClickListener(this, 7));
    }

    @Override
    public final void initWebView() {
        WindowUtils.setTransparentStatusBar(getWindow());
        WindowUtils.setLightStatusBar(getWindow(), true);
        // localeMode sets the speed label: 30 shows slow, 50 normal and 70 fast, and any other
        // value, say 40, falls to the else branch and also shows normal.
        int index = SettingsHolder.settings.localeMode;
        if (index == 50) {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        } else if (index == 30) {
            binding.tvTtsSpeed.setText(getString(R.string.slow));
        } else if (index == 70) {
            binding.tvTtsSpeed.setText(getString(R.string.fast));
        }else {
            binding.tvTtsSpeed.setText(getString(R.string.normal));
        }

        // retryCount picks the audio output label; unlike the speed label there is no else branch,
        // so a value outside 0 to 2 leaves whatever text the layout or an earlier call set.
        index = SettingsHolder.settings.retryCount;
        if (index == 0) {
            binding.tvBroadcastPreference.setText(R.string.follow_system);
        } else if (index == 1) {
            binding.tvBroadcastPreference.setText(R.string.speaker);
        } else if (index == 2) {
            binding.tvBroadcastPreference.setText(R.string.earphone);
        }
        // serverType 0 shows follow_system_language; the other two cases compare against
        // RecordConfig constants, and an unmatched value leaves the label unchanged.
        index = SettingsHolder.settings.serverType;
        if (index == 0) {
            binding.tvServerType.setText(R.string.follow_system_language);
        } else if (index == RecordConfig.stateFirst) {
            binding.tvServerType.setText(R.string.server_type_china);
        } else if (index == RecordConfig.stateSecond) {
            binding.tvServerType.setText(R.string.server_type_other);
        }
        // If initListeners has already run, setChecked here notifies SettingsCheckListener
        // whenever the stored value differs from the switch's current state.
        binding.swAutomaticBroadcast.setChecked(SettingsHolder.settings.offlineMode);
        binding.swVoiceWakeUp.setChecked(SettingsHolder.settings.pendingSync);

        // When WindowUtils.isChinese reports a Chinese locale, the wake-up tip uses displayName,
        // otherwise nickname; the chosen name is the format argument of voice_wake_up_tip.
        String wakeName = WindowUtils.isChinese(this) ?
                SettingsHolder.settings.displayName : SettingsHolder.settings.nickname;
        binding.tvWakeUpTip.setText(getString(R.string.voice_wake_up_tip, wakeName));

        // Each optional row is shown when its flag is true and set to GONE otherwise, which also
        // removes it from layout so the rows below close the gap; privacy policy and user
        // agreement both follow syncEnabled.
        if (SettingsHolder.settings.syncEnabled) {
            binding.llPrivacyPolicy.setVisibility(View.VISIBLE);
        }else {
            binding.llPrivacyPolicy.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.syncEnabled) {
            binding.llUserAgreement.setVisibility(View.VISIBLE);
        }else {
            binding.llUserAgreement.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.firstLaunch) {
            binding.llBroadcastPreference.setVisibility(View.VISIBLE);
        }else {
            binding.llBroadcastPreference.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.micEnabled) {
            binding.llContactUs.setVisibility(View.VISIBLE);
        }else {
            binding.llContactUs.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.ttsEnabled) {
            binding.llVersion.setVisibility(View.VISIBLE);
        }else {
            binding.llVersion.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.followSystemLocale) {
            binding.llServerType.setVisibility(View.VISIBLE);
        }else {
            binding.llServerType.setVisibility(View.GONE);
        }
        if (SettingsHolder.settings.highContrast) {
            binding.llVoiceWakeUp.setVisibility(View.VISIBLE);
        }else {
            binding.llVoiceWakeUp.setVisibility(View.GONE);
        }
        String versionName;
        try {
            // Flag 0 requests no extra package data; only versionName is read from the result.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtil", "Package name not found " + e.getMessage());
            // When the package lookup fails, the error is logged under tag AppUtil and the name
            // falls back to empty, so the label reads just V; a found name such as 1.2.0 shows as
            // V1.2.0.
            versionName = "";
        }
        binding.tvVersionName.setText("V" + versionName);
    }
}
