package itembinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_faq_title: the question text and its list number; container is the clickable root.
 */
public final class FaqTitleBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final TextView question;
    public final TextView number;
    public final int kind;

    public FaqTitleBinding(ConstraintLayout container, TextView question, TextView number, int kind) {
        this.container = container;
        this.question = question;
        this.number = number;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return container;
    }
}
