/*
 * A checkbox whose label is the activation agreement tip, with the agreement phrase turned into a
 * tappable link in the primary colour.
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

public class ActivationAgreementCheckBox extends AppCompatCheckBox {

    public ActivationAgreementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Context context1 = getContext();
        String span = context1.getString(R.string.activation_agreement_span);
        String tip = context1.getString(R.string.activation_agreement_tip);
        int start = tip.indexOf(span);
        int end = start + span.length();
        SpannableString htmlTip = new SpannableString(tip);
        htmlTip.setSpan(new LinkSpan(2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        htmlTip.setSpan(new ForegroundColorSpan(context1.getColor(R.color.ai_primary_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the label would not be dispatched to the link span.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(htmlTip);
    }
}
