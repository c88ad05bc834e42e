package bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the list dialogs, chosen by kind: 6 is ai_dialog_lang_select (first the list,
 * second cancel, third ok, fourth the title).
 */
public final class DialogBinding implements ViewBinding {
    public final int kind;
    public final ConstraintLayout root;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;

    public DialogBinding(ConstraintLayout root, View firstView, View secondView, View thirdView, View fourthView, int kind) {
        this.kind = kind;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
