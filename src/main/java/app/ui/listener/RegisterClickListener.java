/*
 * Handles the registration screen's clicks, with tag choosing the action: 0 closes the screen, 1
 * shows the country-code picker, 2 requests a verification code, and any other tag submits
 * registration. Both requests validate the account first and report problems in tip dialogs whose
 * wording depends on phoneLoginEnabled. Their results arrive in RegisterCallback with tag 0 or 1.
 */
package app.ui.listener;

import android.view.View;

import app.callback2.TaskCallback;
import app.dialog.CountryCodeDialog;
import app.viewmodel2.LoginCallback;
import app.viewmodel2.UserViewModel;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.sanshui.R;
import app.core.AppContext;
import util.AppUtils;
import text.StringUtils;
import util.WindowUtils;
import views.ViewFinder;

public final class RegisterClickListener implements View.OnClickListener {

  private final RegisterActivity activity;
  private final int tag; // 0=back, 1=countryPicker, 2=sendVerifyCode, 3=register

  public RegisterClickListener(RegisterActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    switch (tag) {
      case 0: {
        int state = RegisterActivity.INITIAL_STATE;
        activity.finish();
        break;
      }
      case 1: {
        // The picker is created once, kept in activity.stateHolder and reused. It is shown only if
        // not already added, and its listener, a TaskCallback with code 25, is set again on each
        // show.
        if (activity.stateHolder == null) {
          activity.stateHolder = new CountryCodeDialog();
        }
        if (!activity.stateHolder.isAdded()) {
          CountryCodeDialog dialog = activity.stateHolder;
          dialog.listener = new TaskCallback(25, activity);
          dialog.show(activity.getSupportFragmentManager(), activity.tag);
        }
        break;
      }
      case 2: {
        int state = RegisterActivity.INITIAL_STATE;

        // The login call receives, in this order, the country-code label text, the account, the
        // constant type "1" and a language type derived from the activity's locale.
        String account = String.valueOf(activity.binding.etAccount.getText());
        String type = String.valueOf(1);
        String countryCode = String.valueOf(AppUtils.getLanguageType(WindowUtils.getLocale(activity)));
        String remoteVerifyCode = String.valueOf(activity.binding.tvCountryCode.getText());
        if (StringUtils.isEmpty(account)) {
          if (activity.phoneLoginEnabled) {
            activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
          } else {
            activity.showTipDialog(activity.getString(R.string.please_input_email), null);
          }
        } else {
          // The account passes if it is an email or exactly eleven digits. For example,
          // a.b@c-d.org and 12345678901 pass, a@b fails for lacking a dot part, and a ten-digit
          // number fails.
          String phoneRegex = "^\\d{11}$";
          if (StringUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
              || StringUtils.matches(account, phoneRegex)) {
            // 请求验证码
            activity.binding.tvGetVcode.setEnabled(false);
            activity.updateVcodeColor();
            // tvGetVcode stays disabled while the request is pending; RegisterCallback tag 0
            // enables it again on failure.
            activity.viewModel.login(remoteVerifyCode, account, type, countryCode,
               new RegisterCallback(activity, 0));
          } else {
            if (activity.phoneLoginEnabled) {
              activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
            } else {
              activity.showTipDialog(activity.getString(R.string.email_format_error), null);
            }
          }
        }
        break;
      }
      default: {
        int state = RegisterActivity.INITIAL_STATE;
        // The policy checkbox is checked first. If it is unticked, c_2.e0 is called on it, a toast
        // asks for agreement and nothing else is validated.
        if (!activity.binding.cbAgree.isChecked()) {
          com.bumptech.glide.c_2.e0(activity.binding.cbAgree);
          ViewFinder.showToast(activity, activity.getString(R.string.agree_policy_tip));
          return;
        }
        String countryCode = String.valueOf(activity.binding.tvCountryCode.getText());
        String account = String.valueOf(activity.binding.etAccount.getText());
        String verifyCode = String.valueOf(activity.binding.etVcode.getText());
        String password = String.valueOf(activity.binding.etPassword.getText());
        String passwordConfirm = String.valueOf(activity.binding.etPasswordConfirm.getText());
        if (StringUtils.isEmpty(account)) {
          if (activity.phoneLoginEnabled) {
            activity.showTipDialog(activity.getString(R.string.please_input_phone_or_email), null);
          } else {
            activity.showTipDialog(activity.getString(R.string.please_input_email), null);
          }
        } else {
          String phoneRegex = "^\\d{11}$";
          if (StringUtils.matches(account, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$")
              || StringUtils.matches(account, phoneRegex)) {
            // The checks run in order and stop at the first failure: a code of at least 4
            // characters, then a password of 6 to 16 non-whitespace characters, then two equal
            // passwords. For example, code 123 fails first, password abc12 is too short, and abc
            // 1234 fails for its space.
            if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 4) {
              activity.showTipDialog(activity.getString(R.string.vcode_error), null);
            } else {
              if (StringUtils.matches(password, "^[^\\s]{6,16}$")) {
                if (password.equals(passwordConfirm)) {
                  // 走到这里说明电话号码或者邮箱格式、验证码长度、密码格式、两次密码都匹配无误，可以请求注册接口
                  UserViewModel userViewModel = activity.viewModel;
                  RegisterCallback callback = new RegisterCallback(activity, 1);
                  String key = "PASSWORD_KEY_PLACEHOLDER";
                  // The password is encrypted with AppContext.encrypt before sending, and the plus
                  // sign is removed from the country label, so +44 becomes 44.
                  String encryptedPassword = AppContext.encrypt(password, key);
                  String areaCode = countryCode.replace("+", "");
                  userViewModel.api.register(areaCode, account, verifyCode, encryptedPassword)
                      .enqueue(new LoginCallback(callback, 1));
                } else {
                  activity.showTipDialog(activity.getString(R.string.password_inconsistency), null);
                }
              } else {
                activity.showTipDialog(activity.getString(R.string.password_format_error), null);
              }
            }
            // Returning here skips the format tip below, which is reached only when the account
            // matches neither pattern.
            return;
          }
          if (activity.phoneLoginEnabled) {
            activity.showTipDialog(activity.getString(R.string.phone_or_email_format_error), null);
          } else {
            activity.showTipDialog(activity.getString(R.string.email_format_error), null);
          }
        }
        break;
      }
    }
  }
}
