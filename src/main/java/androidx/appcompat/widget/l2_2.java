/*
 * Passes each text change on an account or translation screen to that screen's own refresh of its
 * buttons. The kind given at construction picks the screen and the activity class that target is
 * cast to. The first two callbacks do nothing, so all work happens once the edit is done, in
 * afterTextChanged.
 */
package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The text watcher of the account and translation screens: after each change it refreshes the
 * screen's buttons. kind names the screen (1 to 14, see the switch).
 */
public final class l2_2 implements TextWatcher {

    /**
     * Must be an instance of the activity class that kind selects below; any other object makes
     * the cast in afterTextChanged throw ClassCastException.
     */
    public final Object target;
    /**
     * Fixed at construction, so one watcher serves a single screen for its whole life.
     */
    public final int kind;

    public l2_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * Left empty because the screens only need the finished text, which afterTextChanged gets.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Kinds 1 to 8 go to the com.selviro.ai screens, and kinds 9 and up go to the
        // com.selviro.sanshui screens, where several classes share the same simple names.
        switch (kind) {
            case 1:
                com.selviro.ai.ui.BindPhoneActivity.refreshButtonColor((com.selviro.ai.ui.BindPhoneActivity) target);
                break;
            case 2:
                com.selviro.ai.ui.EditEmailActivity.refreshButtonColor((com.selviro.ai.ui.EditEmailActivity) target);
                break;
            // Both refreshes run on every edit, with the color update before the submit state.
            case 3: {
                com.selviro.ai.ui.EditPasswordActivity activity = (com.selviro.ai.ui.EditPasswordActivity) target;
                activity.refreshNextTextColor();
                activity.refreshSubmitEnabled();
                break;
            }
            case 4:
                com.selviro.ai.ui.EditPhoneActivity.refreshGetCodeColor((com.selviro.ai.ui.EditPhoneActivity) target);
                break;
            case 5:
                ((com.selviro.ai.ui.LoginActivity) target).updateLoginButtonState();
                break;
            case 6: {
                // The translate button shows as ready only when there is text.
                com.selviro.ai.ui.MachineTranslationActivity activity = (com.selviro.ai.ui.MachineTranslationActivity) target;
                // Trims first, so text of only spaces, such as "  ", counts as empty and leaves
                // the button unselected; a null editable also gives false.
                boolean hasText = s != null && s.toString().trim().length() > 0;
                activity.binding.tvTranslation.setSelected(hasText);
                break;
            }
            case 7: {
                com.selviro.ai.ui.RegisterActivity activity = (com.selviro.ai.ui.RegisterActivity) target;
                activity.updateVcodeColor();
                activity.updateSubmitState();
                break;
            }
            case 8: {
                com.selviro.ai.ui.RetrievePasswordActivity activity = (com.selviro.ai.ui.RetrievePasswordActivity) target;
                activity.updateVcodeColor();
                activity.updateSubmitState();
                break;
            }
            case 9:
                ((com.selviro.sanshui.ui.activity.EditEmailActivity) target).updateSubmitState();
                break;
            case 10:
                ((com.selviro.sanshui.ui.activity.EditPasswordActivity) target).updateSubmitState();
                break;
            case 11:
                ((com.selviro.sanshui.ui.activity.EditPhoneActivity) target).updateConfirmState();
                break;
            case 12:
                ((com.selviro.sanshui.ui.activity.LoginActivity) target).updateLoginButton();
                break;
            case 13:
                ((com.selviro.sanshui.ui.activity.RegisterActivity) target).updateSubmitState();
                break;
            // Every kind outside 1 to 13 ends up here, including 0 and negative values, and is
            // treated as the retrieve-password screen.
            default:
                ((com.selviro.sanshui.ui.activity.RetrievePasswordActivity) target).updateSubmitButtonState();
                break;
        }
    }
}
