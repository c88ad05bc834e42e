/*
 * Keeps the switch's checked flag across view state save and restore. onSaveInstanceState wraps
 * the parent's state in a SavedState that carries the flag, and onRestoreInstanceState unwraps it
 * and sets the flag back.
 */
package com.selviro.sanshui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 描述: 开关按钮；开关状态随视图状态保存（SavedState，由 SwitchButtonCreator 从 Parcel 还原）。
 */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.checked = isChecked();
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state not made by this class goes to the parent whole, and the checked flag is left as
        // it is.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        setChecked(saved.checked);
    }

    public static class SavedState extends BaseSavedState {
        /**
         * Android finds the creator through the static field named CREATOR when it rebuilds this
         * state from a Parcel.
         */
        public static final Parcelable.Creator CREATOR = new SwitchButtonCreator();
        public boolean checked;

        public SavedState(Parcel source) {
            super(source);
            // Read after the parent's fields, in the same order writeToParcel wrote them; 0 means
            // unchecked.
            checked = source.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(checked ? 1 : 0);
        }
    }
}
