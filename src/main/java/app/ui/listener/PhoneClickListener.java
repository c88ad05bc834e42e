/*
 * Handles four button clicks on the edit-phone screen, chosen by index. Index 0 closes the screen
 * and index 1 shows the country-code dialog. Index 2 checks the code and phone number and then
 * sends them through the view model's API. Any other index validates the phone number and calls
 * the view model's login. Every input check that fails shows a tip dialog and returns before any
 * request is made.
 */
package app.ui.listener;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import text.StringUtils;
import databinding.EditPhoneBinding;
import util.AppUtils;
import androidx.lifecycle.viewmodel.Call;
import app.callback2.TaskCallback;
import app.dialog.CountryCodeDialog;
import app.viewmodel2.EditProfileCallback;
import app.viewmodel2.UserViewModel;
import util.WindowUtils;

import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.sanshui.R;

public final class PhoneClickListener implements View.OnClickListener {
    public final int index;
    public final EditPhoneActivity activity;
    @Override
    public final void onClick(View view) {
        switch (index) {
            default: {
                EditPhoneActivity activity1 = activity;
                String phone = String.valueOf(activity1.binding.phoneInput.getText());
                // The number must be exactly 11 digits, so 12345678901 passes while a 10-digit
                // number or one with a "+" is rejected.
                if (!StringUtils.matches(phone, "^\\d{11}$")) {
                    activity1.showTipDialog(activity1.getString(R.string.phone_format_error), null);
                    return;
                }

                // The login call gets an empty first argument, the number, login way "3", and the
                // formatted app version code, with ChangeListener code 2 for the reply.
                String loginWay = String.valueOf(3);
                String buildFactory = String.valueOf(AppUtils.formatVersion(WindowUtils.getVersionCode(activity1)));
                ChangeListener changeListener = new ChangeListener(2, activity1);
                UserViewModel viewModel = activity1.viewModel;
                viewModel.login("", phone, loginWay, buildFactory, changeListener);
                return;
            }

            case 1: {
                EditPhoneActivity activity2 = this.activity;
                // The dialog is created once, kept on the activity and reused; it is shown only
                // when not already added, so repeated clicks do not stack it.
                if (activity2.vcodeState == null) {
                    activity2.vcodeState = new CountryCodeDialog();
                }
                if (!activity2.vcodeState.isAdded()) {
                    CountryCodeDialog countryCodeDialog = activity2.vcodeState;
                    ChangeListener changeListener2 = new ChangeListener(12, activity2);
                    countryCodeDialog.listener = changeListener2;
                    FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                    String tag = activity2.tag;
                    countryCodeDialog.show(supportFragmentManager, tag);
                    return;
                }
                return;
            }

            case 2: {
                EditPhoneActivity activity3 = this.activity;
                String countryCode = String.valueOf(activity3.binding.countryCodeText.getText());
                String phone = String.valueOf(activity3.binding.phoneInput.getText());
                String code = String.valueOf(activity3.binding.codeInput.getText());
                // An empty code is checked before the phone format, so with both wrong only the
                // code tip appears.
                if (StringUtils.isEmpty(code)) {
                    activity3.showTipDialog(activity3.getString(R.string.please_input_vcode), null);
                    return;
                } else if (StringUtils.matches(phone, "^\\d{11}$")) {
                    TaskCallback callback = new TaskCallback(21, activity3);
                    UserViewModel viewModel2 = activity3.viewModel;
                    // The "+" is stripped from the country code, so "+86" is sent as "86".
                    String country = countryCode.replace("+", "");
                    Call call = viewModel2.api.sendCode(country, phone, code);
                    // The reply goes to EditProfileCallback with the phone number and mode 0, and
                    // that callback passes it on to TaskCallback code 21.
                    call.enqueue(new EditProfileCallback(callback, phone, 0));
                    return;
                } else {
                    activity3.showTipDialog(activity3.getString(R.string.phone_format_error), null);
                    return;
                }
            }

            case 0:
                this.activity.finish();
        }
    }

    public PhoneClickListener(EditPhoneActivity editPhoneActivity, int i) {
        this.index = i;
        this.activity = editPhoneActivity;
    }
}
