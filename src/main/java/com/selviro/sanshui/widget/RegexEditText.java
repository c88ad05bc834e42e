package com.selviro.sanshui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Pattern;

/**
 * 正则输入框: only input that keeps the whole text matching the pattern is accepted. The screens use it
 * for verification codes, so the pattern is digits unless set otherwise.
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    public static final String REGEX_NUMBER = "[0-9]*";

    public Pattern pattern = Pattern.compile(REGEX_NUMBER);

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{this});
    }

    public final void setInputRegex(String regex) {
        pattern = regex == null ? null : Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (pattern == null) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // Returning "" drops the typed text; null keeps it as typed.
        return pattern.matcher(result).matches() ? null : "";
    }
}
