/*
 * Handles network outcomes on the registration screen, with tag 0 for the verification-code
 * request and any other tag for registration. A failed code request shows a failure tip and
 * re-enables the get-code button. A successful one disables the button, starts the activity's
 * countdown timer and shows a success tip. Registration shows either a success tip carrying a
 * ChangeListener built with code 16 and this object, or a failure message; updateVcodeColor is
 * called after every change to the button's enabled state.
 */
package app.ui.listener;

import app.ai.callback.Logger;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.ResponseCode;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.sanshui.R;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

public final class RegisterCallback implements ErrorCallback {

  public final RegisterActivity activity;
  private final int tag; // 0=sendVerifyCode, 1=registerUser

  public RegisterCallback(RegisterActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public void onError(Call call, Throwable throwable) {
    // onError covers a request that did not complete; for a code request the button is enabled
    // again so the user can retry.
    switch (tag) {
      case 0: {
        int state = RegisterActivity.INITIAL_STATE;
        Logger.debug(activity.tag, "error = " + throwable.getMessage());
        activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
        activity.binding.tvGetVcode.setEnabled(true);
        activity.updateVcodeColor();
        break;
      }
      default: {
        String message = activity.getString(R.string.register_fail);
        int state = RegisterActivity.INITIAL_STATE;
        activity.showTipDialog(message, null);
        break;
      }
    }
  }

  @Override
  public void onResponse(Call call, MediaHelper response) {
    switch (tag) {
      case 0: {
        // A response that isn't ready is handled like onError, only without the log line.
        if (!response.isReady()) {
          String message = activity.getString(R.string.get_vcode_failed);
          int state = RegisterActivity.INITIAL_STATE;
          activity.showTipDialog(message, null);
          activity.binding.tvGetVcode.setEnabled(true);
          activity.updateVcodeColor();
          return;
        }

        CommonResponse commonResponse = (CommonResponse) response.body;
        int state = RegisterActivity.INITIAL_STATE;
        Logger.info(activity.tag, "sendVerifyCode = " + commonResponse);
        // A null body shows the failure tip and enables the button again.
        if (commonResponse != null) {
          int errorCode = commonResponse.getErrorCode();
          if (errorCode == 0) {
            activity.binding.tvGetVcode.setEnabled(false);
            activity.updateVcodeColor();
            activity.countDownTimer.start();
            activity.showTipDialog(activity.getString(R.string.get_vcode_success), null);
            return;
          }

          // Any other error code shows its text from ResponseCode. The button is enabled again for
          // every code except 2014, which leaves it disabled.
          activity.showTipDialog(ResponseCode.getCodeString(activity, errorCode), null);
          activity.binding.tvGetVcode.setEnabled(commonResponse.getErrorCode() != 2014);
          activity.updateVcodeColor();
        } else {
          activity.showTipDialog(activity.getString(R.string.get_vcode_failed), null);
          activity.binding.tvGetVcode.setEnabled(true);
          activity.updateVcodeColor();
        }
        break;
      }
      default: {
        if (response.isReady()) {
          CommonResponse commonResponse = (CommonResponse) response.body;
          int state = RegisterActivity.INITIAL_STATE;
          Logger.info(activity.tag, "registerUser commonResponse = " + commonResponse);
          // Only a non-null body with error code 0 counts as success. A null body falls back to
          // the generic register_fail text, and other codes show their ResponseCode text.
          if (commonResponse != null && commonResponse.getErrorCode() == 0) {
            ChangeListener listener = new ChangeListener(16, this);
            activity.showTipDialog(activity.getString(R.string.register_success), listener);
          } else if (commonResponse == null) {
            activity.showTipDialog(activity.getString(R.string.register_fail), null);
          } else {
            activity.showTipDialog(ResponseCode.getCodeString(activity, commonResponse.getErrorCode()), null);
          }
        } else {
          String message = activity.getString(R.string.register_fail);
          int state = RegisterActivity.INITIAL_STATE;
          activity.showTipDialog(message, null);
        }
        break;
      }
    }
  }
}
