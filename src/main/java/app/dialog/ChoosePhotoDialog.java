/*
 * Bottom dialog that offers cancel, take photo and choose photo options. onCreateDialog inflates
 * the layout, checks every required child view and wires each option to a PhotoOptionClickListener
 * with its own index. onStart then pins the window to the bottom at full width. The listener reads
 * presenter to reach the activity, and only dismisses the dialog while presenter is null.
 */
package app.dialog;

import android.os.Bundle;
import app.ui.listener.UserInfoCallback;
import views.ViewFinder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;

/**
 * 用户界面选择照片来源提示框。
 * 
 * <p>该类是一个 AndroidX 的 {@link androidx.fragment.app.DialogFragment}，用于展示一个底部弹出的选择框，
 * 用户可以在其中选择从相册或相机获取照片。</p>
 * 
 * <p>主要功能：</p>
 * <p>• 显示提示用户可以从相册还是相机选择照片。</p>
 * <p>• 处理用户选择后的结果。</p>
 * <p>• 显示并配置对话框的样式和行为。</p>
 * 
 * <p>此类通过回调接口 {@link UserInfoCallback} 将用户的选择传递给调用者。</p>
 * 
 */
public class ChoosePhotoDialog extends androidx.fragment.app.DialogFragment
{
	public static final int defaultPosition;
    /**
     * Set by the caller. PhotoOptionClickListener uses its activity for permission checks and
     * follow-up dialogs.
     */
    public UserInfoCallback presenter;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());

		View     view = this.requireActivity().getLayoutInflater().inflate(R.layout.ai_dialog_choose_photo, null,
                                                                           false);
		// Holds the ID of the lookup in progress, so when a lookup fails the exception names that
		// exact view.
		int      id;
		TextView tvCancel;
		TextView tvChoosePhotoItem;
		TextView tvTakePhoto;
		id = R.id.tv_cancel;
		tvCancel = (TextView) ViewFinder.findChildViewById(view, R.id.tv_cancel);
		if (tvCancel != null)
		{
			id = R.id.tv_choose_photo;
			tvChoosePhotoItem = (TextView) ViewFinder.findChildViewById(view, R.id.tv_choose_photo);
			if (tvChoosePhotoItem != null)
			{
				id = R.id.tv_photo;
				tvTakePhoto = (TextView) ViewFinder.findChildViewById(view, R.id.tv_photo);
				if (tvTakePhoto != null)
				{
					id = R.id.view_line;
					if (ViewFinder.findChildViewById(view, R.id.view_line) != null)
					{
						ConstraintLayout cl = (ConstraintLayout) view;

						// The indexes match PhotoOptionClickListener: 0 only dismisses, 1 takes
						// the camera path and 2 takes the storage path.
						tvCancel.setOnClickListener(new PhotoOptionClickListener(this, 0));
						tvTakePhoto.setOnClickListener(new PhotoOptionClickListener(this, 1));
						tvChoosePhotoItem.setOnClickListener(new PhotoOptionClickListener(this, 2));

						builder.setView(cl);
						Dialog dialog = builder.create();
						// Tapping outside closes the dialog, and the area behind it is dimmed to
						// 0.4.
						dialog.setCanceledOnTouchOutside(true);
						dialog.getWindow().setDimAmount(0.4f);
						return dialog;
					}
				}
			}
		}
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog == null)
		{
			return;
		}
		Window window = dialog.getWindow();
		if (window == null) return;
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DisplayMetrics dm = new DisplayMetrics();
		this.requireActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 设置位置和尺寸
		WindowManager.LayoutParams params = window.getAttributes();
		// Bottom gravity with full width and content height makes the dialog sit along the
		// screen's lower edge.
		params.gravity = Gravity.BOTTOM;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}

	static
	{
		defaultPosition = 0;
	}
}
