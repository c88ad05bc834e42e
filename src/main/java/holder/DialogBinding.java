package holder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for the small dialogs, chosen by kind: 7 is the privacy policy dialog (agree,
 * disagree, tip, privacy policy), 8 is the sex picker (cancel, ok, title, wheel). The views are
 * kept in the order the dialog passes them.
 */
public final class DialogBinding implements ViewBinding {

    public final int kind;
    public final ConstraintLayout root;
    public final View first;
    public final View second;
    public final View third;
    public final View fourth;
    /**
     * The wheel of the sex picker (kind 8), the same view as fourth.
     */
    public final View optionWheel;

    public DialogBinding(ConstraintLayout root, View first, View second, View third, View fourth, int kind) {
        this.kind = kind;
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.optionWheel = kind == 8 ? fourth : null;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
