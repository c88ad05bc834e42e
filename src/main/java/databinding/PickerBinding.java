/*
 * Carries the picker dialog's root, confirm text, divider view and option wheel, together with an
 * int kind. All of them are fixed at construction, and getRoot returns the same ConstraintLayout
 * given to the constructor.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of dialog_picker: ok button, divider and the option wheel.
 */
public final class PickerBinding implements ViewBinding {
    /**
     * Stored as given and never read here; its meaning is set by whoever constructs the binding.
     */
    public final int kind;
    public final ConstraintLayout root;
    public final TextView tvOk;
    public final View viewHeightLine;
    public final OptionWheelLayout wheelLayout;

    public PickerBinding(ConstraintLayout root, TextView tvOk, View viewHeightLine, OptionWheelLayout wheelLayout, int kind) {
        this.kind = kind;
        this.root = root;
        this.tvOk = tvOk;
        this.viewHeightLine = viewHeightLine;
        this.wheelLayout = wheelLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
