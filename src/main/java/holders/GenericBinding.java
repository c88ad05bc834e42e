package holders;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by small layouts, chosen by kind: 22 is ai_dialog_loading (first the
 * loading row, second the progress bar, third the message text).
 */
public final class GenericBinding implements ViewBinding {
    public final int kind;
    public final int flags;
    public final ConstraintLayout root;
    public final View first;
    public final View second;
    public final View third;

    public GenericBinding(ConstraintLayout root, View first, View second, View third, int kind, int flags) {
        this.root = root;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
