package app.ui.listener;

import android.widget.CompoundButton;
import android.widget.EditText;

import com.selviro.ai.ui.RetrievePasswordActivity;

/**
 * Password preview switches of the retrieve-password screen: 0 the new password, any other the
 * repeated one. Only a user's press changes the input type (145 visible, 129 hidden).
 */
public final class RetrievePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RetrievePasswordActivity activity;
    public final int tag;

    public RetrievePasswordCheckListener(RetrievePasswordActivity activity, int tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!button.isPressed()) {
            return;
        }
        EditText field = tag == 0 ? activity.binding.tvPassword : activity.binding.tvPasswordAgain;
        field.setInputType(isChecked ? 145 : 129);
        field.setSelection(field.getText().length());
    }
}
