package androidx.fragment.app;

import androidx.activity.OnBackPressedCallback;

import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;

/**
 * Back-press handler of the recording screens; kind picks the screen. Leaving a screen that
 * records first asks whether to stop (the screen's record tip); the voice translation screen
 * ignores back while the user is talking.
 */
public final class l0_2 extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public l0_2(Object target, int kind, boolean enabled) {
        super(enabled);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2:
                ((ConvTranslationActivity) target).showRecordDialog();
                break;
            case 3:
                ((FreeTalkActivity) target).showRecordTip();
                break;
            case 4:
                ((RecordActivity) target).showTipDialog();
                break;
            case 5:
                ((SimulInterpActivity) target).showRecordTip();
                break;
            case 7: {
                // Home screen: back from the device list returns to the device page; elsewhere it
                // leaves the app as usual.
                com.selviro.sanshui.ui.activity.HomeActivity home = (com.selviro.sanshui.ui.activity.HomeActivity) target;
                if (home.fragments.get(home.binding.vpHome.getCurrentItem()) instanceof app.device.ui.DeviceListFragment) {
                    new app.ui.callback.HomeTabSelector(home, 1).run();
                } else {
                    home.finish();
                }
                break;
            }
            default: {
                VoiceTranslationActivity activity = (VoiceTranslationActivity) target;
                if (!activity.isTalking) {
                    activity.finish();
                }
                break;
            }
        }
    }
}
