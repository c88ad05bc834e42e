/*
 * Edit dialog callback for the record list screen. A confirmed string goes to the view model's
 * saveRecord together with a CallbackDispatcher (code 9, this listener) for the result. An empty
 * input does nothing.
 */
package app.ui.listener;

import com.selviro.ai.ui.RecordListActivity;

import app.callback2.CallbackDispatcher;
import app.dialog.CommonEditCallback;

public final class RecordListInputListener implements CommonEditCallback {
	public final RecordListActivity activity;

	public RecordListInputListener(RecordListActivity recordListActivity) {
		this.activity = recordListActivity;
	}

	@Override
	public final void onConfirm(String str) {
		this.activity.viewModel.saveRecord(str, new CallbackDispatcher(9, this));
	}

	@Override
	public final void onEmpty() {
	}
}
