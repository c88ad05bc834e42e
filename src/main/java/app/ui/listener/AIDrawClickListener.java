/*
 * Click handler for the AI drawing screen. Action 0 closes the activity, and any other action
 * opens a delete confirmation in the activity's shared TipDialogFragment. Confirming hands control
 * to a DispatchCallback built with code 23 and the activity.
 */
package app.ui.listener;

import android.view.View;

import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.sanshui.R;

import app.ai.callback.DispatchCallback;
import app.dialog.TipDialogFragment;

public final class AIDrawClickListener implements View.OnClickListener {
	public final int action;
	public final AIDrawActivity activity;

	public AIDrawClickListener(AIDrawActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int action = this.action;
		AIDrawActivity activity = this.activity;
		switch (action) {
			case 0:
				int i = AIDrawActivity.SOURCE_TYPE;
				activity.finish();
				return;
			default:
				TipDialogFragment tipDialogFragment = activity.tipDialog;
				// The isAdded check keeps a second tap from showing the same fragment instance
				// again, which the FragmentManager would reject because it is already added.
				if (!tipDialogFragment.isAdded()) {
					tipDialogFragment.title = activity.getString(R.string.tip);
					tipDialogFragment.content = activity.getString(R.string.delete_confirm_tip);
					tipDialogFragment.confirmListener = new DispatchCallback(23, activity);
					tipDialogFragment.show(activity.getSupportFragmentManager(), activity.tag);
					return;
				}
				return;
		}
	}
}
