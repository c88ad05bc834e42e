/*
 * Callback object for the record list screen that acts as an activity result callback, a LiveData
 * observer and a permission result listener. Once permission is granted, it launches the system
 * picker for audio content. The picked URI, with the activity's language, is passed to the view
 * model's repository to start processing. The observer shows either the record list or an empty
 * view.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.selviro.ai.ui.RecordListActivity;

import java.util.List;

import app.ai.callback.Logger;
import app.ai.model.ChatUiHost;
import app.callback2.TaskCallback;
import databinding.ActivityRecordListBinding;
import app.devicescan.MultiTaskCallback;
import app.dialog.PermissionDialogCallback;
import app.permission.PermissionResultListener;
import text.StringUtils;
import app.viewmodel2.AudioRecordCallback;
import app.viewmodel2.AudioRecordViewModel;

public final class RecordListResultListener implements ActivityResultCallback, Observer, PermissionDialogCallback, PermissionResultListener {
	public final int kind;
	public final RecordListActivity activity;

	public RecordListResultListener(RecordListActivity activity, int i) {
		this.kind = i;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(Object obj) {
		ActivityResult activityResult = (ActivityResult) obj;
		int i = RecordListActivity.DEFAULT_VALUE;
		RecordListActivity activity = this.activity;
		activity.getClass();
		// A cancelled pick, or a result with no data intent, does nothing.
		if (activityResult.getResultCode() == Activity.RESULT_OK) {
			Intent intent = activityResult.getData();
			if (intent != null) {
				Uri data = intent.getData();
				// Without a language the import stops after an error log, before anything in the
				// view model is changed.
				if (StringUtils.isEmpty(activity.language)) {
					Logger.error(activity.tag, "importAudioFileLang is null");
					return;
				}
				Logger.info(activity.tag, "Selected audio URI: " + data);
				AudioRecordViewModel audioRecordViewModel = activity.viewModel;
				String str = activity.language;
				TaskCallback taskCallback = new TaskCallback(24, activity);
				// raasrData is cleared before the new file is prepared, so the previous result is
				// not carried into this import.
				audioRecordViewModel.raasrData = null;
				ChatUiHost chatUiHost = audioRecordViewModel.repository;
				// The repository is prepared with the URI and language and given its
				// AudioRecordCallback before start is called. The MultiTaskCallback passed to
				// start carries the activity's TaskCallback (code 24).
				chatUiHost.prepare(data, str);
				chatUiHost.setCallback(new AudioRecordCallback(audioRecordViewModel, 1));
				chatUiHost.start(new MultiTaskCallback(audioRecordViewModel, 15, taskCallback));
			}
		}
	}

	@Override
	public final void onPermissionResult(boolean z) {
		int i = RecordListActivity.DEFAULT_VALUE;
		RecordListActivity activity = this.activity;
		activity.getClass();
		if (z) {
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("audio/*");
			activity.activityLauncher.launch(intent);
		}
	}

	@Override
	public final void onChanged(Object obj) {
		List list = (List) obj;
		int i = RecordListActivity.DEFAULT_VALUE;
		RecordListActivity activity = this.activity;
		activity.getClass();
		// An empty list hides the RecyclerView with INVISIBLE, which keeps its layout space, and
		// shows the empty view. The list is submitted to the adapter in both cases.
		if (list.isEmpty()) {
			activity.binding.rvRecords.setVisibility(View.INVISIBLE);
			activity.binding.emptyView.setVisibility(View.VISIBLE);
		} else {
			activity.binding.rvRecords.setVisibility(View.VISIBLE);
			activity.binding.emptyView.setVisibility(View.INVISIBLE);
		}
		activity.adapter.submitList(list);
	}
}
