/*
 * Handles clicks on the phone-binding screen, with index choosing the action: 0 and 1 close the
 * screen, 2 opens the country code picker, 3 validates the form and submits a bind request, and
 * any other value validates the number and calls login. A failed check shows the activity's tip
 * dialog and stops before any request is made.
 */
package app.ui.listener;

import android.view.View;

import app.callback2.TaskCallback;
import app.dialog.CountryCodeDialog;
import app.viewmodel2.EditProfileCallback;
import app.viewmodel2.UserViewModel;

import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.sanshui.R;

import databinding.BindPhoneBinding;

import text.StringUtils;

import util.WindowUtils;

import util.AppUtils;

public final class BindPhoneClickListener implements View.OnClickListener
{
    public final int index;

    public final BindPhoneActivity activity;

    public BindPhoneClickListener(BindPhoneActivity activity, int index)
    {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        BindPhoneActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                int type = BindPhoneActivity.TYPE_DEFAULT;
                activity.finish();
                return;
            }
            case 1:
            {
                int type = BindPhoneActivity.TYPE_DEFAULT;
                activity.finish();
                return;
            }
            case 2:
                // The picker is created lazily once and kept on the activity, then shown only when
                // not already added, so repeated taps don't stack dialogs. Its selection goes to
                // SwitchCallback with action 7.
                if (activity.presenter == null)
                {
                    activity.presenter = new CountryCodeDialog();
                }
                if (!activity.presenter.isAdded())
                {
                    CountryCodeDialog dialog = activity.presenter;
                    dialog.listener = new SwitchCallback(7, activity);
                    dialog.show(activity.fragmentManager(), activity.tag);
                }
                return;
            case 3:
            {
                int type = BindPhoneActivity.TYPE_DEFAULT;

                String countryCode = String.valueOf(activity.binding.countryCodeText.getText());
                String phone = String.valueOf(activity.binding.phoneInput.getText());
                String vcode = String.valueOf(activity.binding.vcodeInput.getText());
                // Checks run in order: an empty verification code is reported first, then a number
                // that is not exactly 11 digits, such as one with 10 digits or one containing a
                // space.
                if (StringUtils.isEmpty(vcode))
                {
                    activity.showTipDialog(activity.getString(R.string.please_input_vcode), null);
                }
                else if (!StringUtils.matches(phone, "^\\d{11}$"))
                {
                    activity.showTipDialog(activity.getString(R.string.phone_format_error), null);
                }
                else
                {
                    UserViewModel viewModel = activity.viewModel;
                    TaskCallback callback = new TaskCallback(18, activity);

                    viewModel.getClass();

                    // The plus sign is dropped from the country code, so "+86" is sent as "86".
                    // The reply reaches EditProfileCallback together with the phone, then
                    // TaskCallback with action 18.
                    String code = countryCode.replace("+", "");
                    viewModel.api.bindPhone(code, phone, vcode).enqueue(new EditProfileCallback(callback, phone, 0));
                }
                return;
            }
            default:
            {
                int type = BindPhoneActivity.TYPE_DEFAULT;

                String phone = String.valueOf(activity.binding.phoneInput.getText());// 号码
                if (!StringUtils.matches(phone, "^\\d{11}$"))
                {
                    activity.showTipDialog(activity.getString(R.string.phone_format_error), null);
                }
                else
                {
                    // Only the 11-digit format check guards this call. The first argument is
                    // empty, the third is the fixed value "3", and the fourth is the language code
                    // of the current locale.
                    activity.viewModel.login("", phone, String.valueOf(3), String.valueOf(AppUtils.toLanguageCode(WindowUtils.getLocale(activity))), new SwitchCallback(0, activity));
                }
                return;
            }
        }
    }
}
