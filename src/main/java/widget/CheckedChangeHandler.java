package widget;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.selviro.ai.ui.LoginActivity;

import databinding.LoginBinding;

/**
 * Password preview check box of the login screen: checked shows the password as plain text,
 * unchecked hides it again; the cursor stays at the end. Only user presses act.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;
    public final int kind;

    public CheckedChangeHandler(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!button.isPressed()) {
            return;
        }
        EditText password = activity.binding.tvPassword;
        // 145 = text | visible password, 129 = text | password.
        password.setInputType(isChecked ? 145 : 129);
        password.setSelection(password.getText().length());
    }
}
