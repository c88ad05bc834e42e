/*
 * Clickable span for the policy tip text that opens WebActivity with a localized page. Action 0
 * opens the privacy page and any other value opens the service agreement. The URL is
 * Http.baseUrl() plus a fixed path, with lang=zh when the context locale's language is Chinese and
 * lang=en otherwise. The page title comes from the matching string resource.
 */
package app.dialog2;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.WebActivity;

import java.util.Locale;

import util.WindowUtils;

public final class PolicyLinkSpan extends ClickableSpan {

    /**
     * 0 selects the privacy page; every other value selects the service agreement.
     */
    public final int action;
    public final PrivacyPolicyDialogFragment dialogFragment;

    public PolicyLinkSpan(PrivacyPolicyDialogFragment privacyPolicyDialogFragment, int n) {
        this.action = n;
        this.dialogFragment = privacyPolicyDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        String string;
        int n2 = this.action;
        PrivacyPolicyDialogFragment privacyPolicyDialogFragment = this.dialogFragment;
        switch (n2) {
            default: {
                Intent intent = new Intent(privacyPolicyDialogFragment.getContext(), WebActivity.class);
                Locale locale = WindowUtils.getLocale(privacyPolicyDialogFragment.getContext());
                // Only the language code is compared, so zh_CN and zh_TW both get lang=zh, while
                // fr_FR falls back to lang=en.
                string = (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) ? androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/serviceAgree?lang=zh" : androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/serviceAgree?lang=en";
                intent.putExtra("title", privacyPolicyDialogFragment.getString(R.string.user_agreement));
                intent.putExtra("url", string);
                privacyPolicyDialogFragment.startActivity(intent);
                return;
            }
            case 0:
        }
        Intent intent = new Intent(privacyPolicyDialogFragment.getContext(), WebActivity.class);
        Locale locale = WindowUtils.getLocale(privacyPolicyDialogFragment.getContext());
        string = (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) ? androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/privacy?lang=zh" : androidx.lifecycle.viewmodel.Http.baseUrl() + "index.php/home/web/privacy?lang=en";
        intent.putExtra("title", privacyPolicyDialogFragment.getString(R.string.privacy_policy));
        intent.putExtra("url", string);
        privacyPolicyDialogFragment.startActivity(intent);
    }

    /**
     * super is not called, so the span leaves the text color alone and only removes the underline.
     * The color comes from the ForegroundColorSpan that PrivacyPolicyDialogFragment lays over the
     * same range.
     */
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        switch (this.action) {
            default: {
                textPaint.setUnderlineText(false);
                return;
            }
            case 0:
        }
        textPaint.setUnderlineText(false);
    }
}
