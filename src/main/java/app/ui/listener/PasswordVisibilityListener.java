/*
 * Shows or hides the text of one of the two password fields on the edit-password screen when its
 * checkbox is toggled, with index 0 for the password field and any other index for the confirm
 * field.
 */
package app.ui.listener;

import android.widget.CompoundButton;
import android.widget.EditText;

import databinding.EditPasswordBinding;

import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.base.BaseActivity;

public final class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final EditPasswordActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        BaseActivity activity = this.activity;
        switch (index) {
            case 0:
                {
                    // Acts only while the button is pressed, so a change made when it is not
                    // pressed, such as setChecked from code, leaves the field as it is.
                    if (button.isPressed()) {
                        // 145: visible password text, 129: hidden password text
                        if (isChecked) {
                            ((EditPasswordBinding) activity.binding).passwordInput.setInputType(145);
                        } else {
                            ((EditPasswordBinding) activity.binding).passwordInput.setInputType(129);
                        }
                        EditText editText = ((EditPasswordBinding) activity.binding).passwordInput;
                        // Changing the input type can move the cursor, so it is put back after the
                        // last character.
                        editText.setSelection(editText.getText().length());
                    }
                    return;
                }
            default:
                {
                    if (button.isPressed()) {
                        if (isChecked) {
                            ((EditPasswordBinding) activity.binding).confirmPasswordInput.setInputType(145);
                        } else {
                            ((EditPasswordBinding) activity.binding).confirmPasswordInput.setInputType(129);
                        }
                        EditText editText = ((EditPasswordBinding) activity.binding).confirmPasswordInput;
                        editText.setSelection(editText.getText().length());
                    }
                    return;
                }
        }
    }

    public PasswordVisibilityListener(EditPasswordActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

}
