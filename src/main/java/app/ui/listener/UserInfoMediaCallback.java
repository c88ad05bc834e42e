/*
 * MediaEngine callback for the user info screen that, on start, shows an OptionPicker loaded with
 * the given items, with threshold 100 and a TaggedTask (code 14) listener carrying the activity
 * and the DeviceManager. Both branches of the kind switch do the same thing, so kind does not
 * change the result.
 */
package app.ui.listener;

import android.content.Context;

import com.selviro.ai.ui.UserInfoActivity;

import java.util.ArrayList;

import app.detector.TaggedTask;
import app.device5.DeviceManager;
import app.engine.MediaEngine;
import app.picker.OptionPicker;

public final class UserInfoMediaCallback implements MediaEngine {
	public final int kind;
	public final UserInfoActivity activity;

	public UserInfoMediaCallback(UserInfoActivity activity, int i) {
		this.kind = i;
		this.activity = activity;
	}

	@Override
	public final void onStart(Context context, ArrayList arrayList, DeviceManager deviceManager) {
		int i = this.kind;
		UserInfoActivity activity = this.activity;
		switch (i) {
			case 0:
				activity.getClass();
				OptionPicker optionPicker = new OptionPicker(context);
				optionPicker.load(arrayList);
				optionPicker.threshold = 100;
				optionPicker.listener = new TaggedTask(activity, 14, deviceManager);
				optionPicker.launch();
				return;
			default:
				activity.getClass();
				OptionPicker optionPicker2 = new OptionPicker(context);
				optionPicker2.load(arrayList);
				optionPicker2.threshold = 100;
				optionPicker2.listener = new TaggedTask(activity, 14, deviceManager);
				optionPicker2.launch();
				return;
		}
	}
}
