package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bumptech.glide.e_2;

/**
 * Link inside the AI agreement check boxes: kind 0 opens the privacy policy, kind 1 the user
 * agreement, kind 2 (device activation agreement) the user agreement as well, whose terms it is
 * part of. Drawn without underline.
 */
public final class LinkSpan extends ClickableSpan {
    public final int kind;

    public LinkSpan(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                e_2.l(view.getContext());
                break;
            default:
                e_2.m(view.getContext());
                break;
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
