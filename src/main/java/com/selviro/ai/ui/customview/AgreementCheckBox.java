/*
 * A checkbox whose login agreement tip carries two links in the primary colour: LinkSpan 0 over
 * the privacy policy phrase and LinkSpan 1 over the user agreement phrase. LinkMovementMethod
 * dispatches taps on them.
 */
package com.selviro.ai.ui.customview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selviro.sanshui.R;

import span.LinkSpan;

public class AgreementCheckBox extends AppCompatCheckBox {

    public AgreementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Context context1 = getContext();
        String privacyPolicy = context1.getString(R.string.ai_privacy_policy);
        String userAgreement = context1.getString(R.string.ai_user_agreement);
        String agreeTips = context1.getString(R.string.login_agree_tip);
        // Each phrase is found by its first occurrence in the tip. If either string is absent, its
        // start is -1 and setSpan throws, so the tip must contain both phrases in every
        // translation.
        int start1 = agreeTips.indexOf(privacyPolicy);
        int end1 = start1 + privacyPolicy.length();
        int start2 = agreeTips.indexOf(userAgreement);
        int end2 = start2 + userAgreement.length();

        SpannableString htmlTips = new SpannableString(agreeTips);
        htmlTips.setSpan(new LinkSpan(0), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlTips.setSpan(new LinkSpan(1), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlTips.setSpan(new ForegroundColorSpan(context1.getColor(R.color.ai_primary_color)), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlTips.setSpan(new ForegroundColorSpan(context1.getColor(R.color.ai_primary_color)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(htmlTips);
    }
}
