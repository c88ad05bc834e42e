/*
 * Collects the AI settings screen's rows, switches and value texts as final fields set by one
 * constructor. Three of the texts are stored a second time under other names, so both names reach
 * the same TextView. getRoot returns the root View unchanged.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * AI 设置页（R.layout.ai_activity_settings）的视图绑定，由 SettingsActivity 找到视图后构造
 */
public final class SettingsBinding implements q2.a_2 {
    public final View rootView;
    public final ImageView ivBack;
    public final ShapeLinearLayout llBroadcastPreference;
    public final ShapeLinearLayout llContactUs;
    public final ShapeLinearLayout llPrivacyPolicy;
    public final ShapeLinearLayout llServerType;
    public final ShapeLinearLayout llUserAgreement;
    public final ShapeLinearLayout llVersion;
    public final ShapeLinearLayout llVoiceSpeed;
    public final ShapeLinearLayout llVoiceWakeUp;
    /**
     * The checked state of swAutomaticBroadcast and swVoiceWakeUp lives in the Switch views
     * themselves, not in this class.
     */
    public final Switch swAutomaticBroadcast;
    public final Switch swVoiceWakeUp;
    public final TextView tvBroadcastPreference;
    public final TextView tvServerType;
    public final TextView tvTtsSpeed;
    public final TextView tvVersionName;
    public final TextView tvWakeUpTip;

    // 其它代码里对同一视图的叫法
    public final TextView broadcastPreferenceText;
    public final TextView voiceSpeedText;
    public final TextView serverTypeText;

    /**
     * Takes seventeen arguments in a fixed order, with the five TextViews last: broadcast
     * preference, server type, TTS speed, version name, wake-up tip. They share a type, so a swap
     * compiles and also sends the wrong view into whichever alias is derived from it.
     */
    public SettingsBinding(View rootView, ImageView ivBack, ShapeLinearLayout llBroadcastPreference, ShapeLinearLayout llContactUs, ShapeLinearLayout llPrivacyPolicy, ShapeLinearLayout llServerType, ShapeLinearLayout llUserAgreement, ShapeLinearLayout llVersion, ShapeLinearLayout llVoiceSpeed, ShapeLinearLayout llVoiceWakeUp, Switch swAutomaticBroadcast, Switch swVoiceWakeUp, TextView tvBroadcastPreference, TextView tvServerType, TextView tvTtsSpeed, TextView tvVersionName, TextView tvWakeUpTip) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llBroadcastPreference = llBroadcastPreference;
        this.llContactUs = llContactUs;
        this.llPrivacyPolicy = llPrivacyPolicy;
        this.llServerType = llServerType;
        this.llUserAgreement = llUserAgreement;
        this.llVersion = llVersion;
        this.llVoiceSpeed = llVoiceSpeed;
        this.llVoiceWakeUp = llVoiceWakeUp;
        this.swAutomaticBroadcast = swAutomaticBroadcast;
        this.swVoiceWakeUp = swVoiceWakeUp;
        this.tvBroadcastPreference = tvBroadcastPreference;
        this.tvServerType = tvServerType;
        this.tvTtsSpeed = tvTtsSpeed;
        this.tvVersionName = tvVersionName;
        this.tvWakeUpTip = tvWakeUpTip;
        // voiceSpeedText takes tvTtsSpeed, the only alias whose name does not match its source
        // field, so voiceSpeedText.setText changes the text of tvTtsSpeed. broadcastPreferenceText
        // and serverTypeText mirror tvBroadcastPreference and tvServerType.
        this.broadcastPreferenceText = tvBroadcastPreference;
        this.voiceSpeedText = tvTtsSpeed;
        this.serverTypeText = tvServerType;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
