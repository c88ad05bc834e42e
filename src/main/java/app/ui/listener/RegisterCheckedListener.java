/*
 * Shows or hides the text of the password and password-confirm fields when their toggle changes,
 * with tag 0 for the first field and any other tag for the second. Checked sets input type 145 and
 * unchecked sets 129.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import com.selviro.ai.ui.RegisterActivity;

public final class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {

  private final RegisterActivity activity;
  private final int tag; // 0=password, 1=passwordConfirm

  public RegisterCheckedListener(RegisterActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    switch (tag) {
      case 0: {
        int state = RegisterActivity.INITIAL_STATE;
        // Only changes made while the button is pressed are acted on, so a programmatic setChecked
        // leaves the field alone.
        if (button.isPressed()) {
          if (isChecked) {
            activity.binding.etPassword.setInputType(145);
          } else {
            activity.binding.etPassword.setInputType(129);
          }
          // Moves the cursor back to the end of the text after the input type changes.
          activity.binding.etPassword.setSelection(activity.binding.etPassword.getText().length());
        }
        break;
      }
      default: {
        int state = RegisterActivity.INITIAL_STATE;
        if (button.isPressed()) {
          if (isChecked) {
            activity.binding.etPasswordConfirm.setInputType(145);
          } else {
            activity.binding.etPasswordConfirm.setInputType(129);
          }
          activity.binding.etPasswordConfirm.setSelection(activity.binding.etPasswordConfirm.getText().length());
        }
        break;
      }
    }
  }
}
