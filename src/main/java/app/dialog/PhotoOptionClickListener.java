/*
 * Click handler for the photo source dialog's three options, chosen by index. Every option
 * dismisses the dialog first. Indexes 1 and 2 then use the presenter's activity to check a
 * permission. They either show a permission tip with a follow-up callback or go straight to the
 * next dialog.
 */
package app.dialog;

import android.os.Build;
import android.view.View;

import app.core.MultiTaskHolder;
import app.ui.listener.SwitchCallback;
import app.ui.listener.UserInfoCallback;

import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.sanshui.R;

/**
 * 为底部弹出选择照片来源的提示框中的按钮添加点击事件。
 */
public final class PhotoOptionClickListener implements android.view.View.OnClickListener
{
	private final int index;
	private final ChoosePhotoDialog dialog;

	public PhotoOptionClickListener(ChoosePhotoDialog dialog, int index)
	{
		this.index  = index;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		int defaultPosition = ChoosePhotoDialog.defaultPosition;
		ChoosePhotoDialog dialog = this.dialog;
		switch (this.index)
        {
        case 0:
        {
            dialog.dismiss();
        }
        break;
        case 1:
        {
            int granted;
            // The labeled block lets the not-granted branch skip the call after it.
            requestCamera:
            {
                dialog.dismiss();
                UserInfoCallback presenter = dialog.presenter;
                // With no presenter set, the click only dismisses the dialog.
                if (presenter != null)
                {
                    UserInfoActivity activity = presenter.activity;
                    // A nonzero result from the permission check sets granted to 0, which leads to
                    // the camera permission tip.
                    granted = com.bumptech.glide.e_2.c(activity, "android.permission.CAMERA") != 0 ? 0 : 1;
                    if (granted == 0)
                    {
                        UserInfoActivity.showTipDialog(activity,
                                                       activity.getString(R.string.camera_permission_prompt2),
                                                       new SwitchCallback(21, presenter));
                        break requestCamera;
                    }
                    UserInfoActivity.showLogoutDialog(activity);
                }
            }
        }
        break;
        default:
        {
            int granted;
            requestStorage:
            {
                dialog.dismiss();
                UserInfoCallback presenter = dialog.presenter;
                if (presenter != null)
                {
                    // The storage permission depends on the platform level. Level 33 and above
                    // asks for READ_MEDIA_IMAGES, so on level 32 READ_EXTERNAL_STORAGE is used.
                    String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" :
                            "android.permission.READ_EXTERNAL_STORAGE";
                    UserInfoActivity activity = presenter.activity;
                    granted = com.bumptech.glide.e_2.c(activity, permission) != 0 ? 0 : 1;
                    if (granted == 0)
                    {
                        // The checked permission string is passed to the follow-up callback
                        // together with the presenter.
                        UserInfoActivity.showTipDialog(activity,
                                                       activity.getString(R.string.storage_permission_prompt),
                                                       new MultiTaskHolder(presenter, permission, 11));
                        break requestStorage;
                    }
                    UserInfoActivity.showDeleteAccountDialog(activity);
                }
            }
        }
        break;
        }
	}
}
