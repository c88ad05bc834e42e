/*
 * Drives the feedback screen. It takes images chosen in the picture picker and sends each to the
 * view model for upload. On press, it checks the feedback text and contact and posts them along
 * with the uploaded image values. It shares the activity's selectedImagePaths list and
 * imageCacheMap. At submit time the map is looked up by local path, and paths with no entry or an
 * empty one are left out of the request.
 */
package app.ui.callback;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.activity.FeedbackActivity;

import app.devicescan.MultiTaskCallback;
import app.dialog2.LoadingDialog;
import app.ui.listener.DeviceCallbackHandler;
import app.ai.callback.Logger;
import ui.style.StateListener;
import util.AppUtils;
import app.viewmodel.UserOperationCallback;

import java.util.ArrayList;

public final class FeedbackCallback implements StateListener, OnResultCallbackListener<LocalMedia> {

    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() { }

    @Override
    public final void onResult(ArrayList<LocalMedia> list) {
        // 本次最多可添加的图片数，总数不超过3张
        int min = Math.min(list.size(), 3 - this.activity.selectedImagePaths.size());
        for (int i = 0; i < min; i++) {
            String str = list.get(i).getCompressPath();
            this.activity.selectedImagePaths.add(str);
            // Each compressed path is recorded locally and also passed to uploadAvatar, with a
            // MultiTaskCallback that carries the same path.
            this.activity.viewModel.uploadAvatar(str, new MultiTaskCallback(this, 19,str));
        }
        // The previews are refreshed even when no image was added.
        this.activity.refreshImagePreviews();
    }

    @Override
    public final void onStateChanged() { }

    @Override
    public final void onPressed() {
        FeedbackActivity activity = this.activity;
        String str = String.valueOf((activity.binding).etFeedback.getText());
        String contact = String.valueOf((activity.binding).etContact.getText());
        // Feedback text is checked before the contact, so only the first empty field is reported.
        if (str.length() == 0) {
            activity
                    .showTip(activity.getString(R.string.input_feedback_detail_tip), false);
        } else if (contact.length() == 0) {
            activity.showTip(activity
                    .getString(R.string.input_contact_information_tip), false);
        } else {
            Logger.info(activity.className, "contact = " + contact);
            // The contact is accepted as an email address, an 11-digit number starting with 1, or
            // any 11-digit number. The third pattern already covers the second.
            if (AppUtils.matches(contact, "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$") || AppUtils
                    .matches(contact, "^[1]\\d{10}$") || AppUtils.matches(contact, "^\\d{11}$")) {
                String type = String.valueOf(activity.inquiryType);
                LoadingDialog handManager = activity.permissionHelper;
                if (!handManager.isAdded()) {
                    FeedbackActivity feedbackActivity = activity;
                    handManager.i(feedbackActivity.k(), feedbackActivity.className);
                }
                int size = activity.selectedImagePaths.size();
                StringBuilder sb = new StringBuilder();
                if (size > 0) {
                    for (int i = 0; i < activity.selectedImagePaths.size(); i++) {
                        FeedbackActivity feedbackActivity2 = activity;
                        // Values are joined with commas in selection order. For example, paths A
                        // and B mapped to "x" and "y" give "x,y", while an unmapped B gives just
                        // "x".
                        String str3 = (String) feedbackActivity2.imageCacheMap.get(feedbackActivity2.selectedImagePaths.get(i));
                        if (!AppUtils.isEmpty(str3)) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(str3);
                        }
                    }
                    String sb2 = sb.toString();
                    activity.viewModel.apiService.postFeedback(sb2, type, str, contact).y0(new UserOperationCallback(new DeviceCallbackHandler(16, activity), 1));
                    return;
                }
                // With no selected images, the image argument is an empty string.
                activity.viewModel.apiService.postFeedback("", type, str, contact).y0(new UserOperationCallback(new DeviceCallbackHandler(16, activity), 1));
            } else {
                activity.showTip(activity.getString(R.string.mobile_number_or_email_format_error), false);
            }
        }
    }

    @Override
    public final void onReleased() {
        activity.finish();
    }
}
