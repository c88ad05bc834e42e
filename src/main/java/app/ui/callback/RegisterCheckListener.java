/*
 * Makes the two registration check boxes act as a pair. Mode 0 handles cbMale and sets
 * registerType to "2". Any other mode handles cbFemale and sets "3". Each checks its own box and
 * unchecks the other.
 */
package app.ui.callback;

import android.widget.CompoundButton;

import com.selviro.sanshui.ui.activity.RegisterActivity;

public final class RegisterCheckListener implements CompoundButton.OnCheckedChangeListener{

    public final int mode;
    public final RegisterActivity activity;

    public RegisterCheckListener( RegisterActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode){
            case 0:
                // The isPressed guard ignores changes made by the setChecked calls here, so
                // unchecking the other box does not run its listener in turn.
                if(buttonView.isPressed()){
                    activity.registerType = "2";
                    activity.binding.cbMale.setChecked(true);
                    activity.binding.cbFemale.setChecked(false);
                }
                break;
            default:
                if(buttonView.isPressed()){
                    activity.registerType = "3";
                    activity.binding.cbFemale.setChecked(true);
                    activity.binding.cbMale.setChecked(false);
                }
                break;
        }
    }
}
