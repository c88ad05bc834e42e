/*
 * Checkbox whose label is the login consent tip, with the privacy policy and user agreement names
 * inside it coloured in the primary colour and carrying LinkSpan markers 0 and 1.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selviro.sanshui.R;

/**
 * 包 名：com.selviro.sanshui.widget
 */
public class AgreementCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {

    public AgreementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // CheckBox 可点击文本
        Context mContext = getContext();
        final String PrivacyPolicy = mContext.getString(R.string.privacy_policy);
        final String userAgreement = mContext.getString(R.string.user_agreement);
        final String loginAgreeTip = mContext.getString(R.string.login_agree_tip);
        final int indexStart1 = loginAgreeTip.indexOf(PrivacyPolicy);
        // End offsets are exclusive: if the policy name starts at 10 and has 14 characters, its
        // span covers 10 up to 24. Both names must occur in the tip, otherwise indexOf gives -1
        // and setSpan rejects the range.
        final int indexEnd1 = indexStart1 + PrivacyPolicy.length();
        final int indexStart2 = loginAgreeTip.indexOf(userAgreement);
        final int indexEnd2 = indexStart2 + userAgreement.length();

        // 在这么长的一段话中，截取其中一部分字，使其字体颜色和可点击
        SpannableString spannableString = new SpannableString(loginAgreeTip);
        spannableString.setSpan(new LinkSpan(0x00), indexStart1, indexEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(0x01), indexStart2, indexEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置字体颜色
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.primary_color)), indexStart1, indexEnd1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.primary_color)), indexStart2, indexEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置可点击
        setMovementMethod(LinkMovementMethod.getInstance());
        // Set in the constructor after super has applied the XML attributes, so any android:text
        // from the layout is replaced.
        setText(spannableString);
    }

}
