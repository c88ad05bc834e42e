/*
 * Connects picture selection on the profile screen to UserInfoActivity.showSelectionDialog, acting
 * both as a picker callback and as the picture selector's compression engine. showPicker hands
 * each path the dialog reports to the given ResultListener, whatever the mode. onStartCompress
 * passes both reported values to the selector's own callback.
 */
package app.ui.callback;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import com.selviro.sanshui.ui.activity.UserInfoActivity;

import java.util.ArrayList;

import listener.ResultListener;
import picker.PickerCallback;

public final class UserInfoPickerCallback implements PickerCallback, CompressFileEngine {
    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoPickerCallback(UserInfoActivity userInfoActivity, int i) {
        this.mode = i;
        this.activity = userInfoActivity;
    }

    @Override // picker.PickerCallback
    public void showPicker(Context context, ArrayList arrayList, ResultListener resultListener) {
        // Mode 1 and every other mode take the same path, and only the path, not the source,
        // reaches the listener.
        switch (this.mode) {
            case 1:
                UserInfoActivity.showSelectionDialog(this.activity, context, arrayList, (source, path) -> resultListener.onResult(path));
                return;
            default:
                UserInfoActivity.showSelectionDialog(this.activity, context, arrayList, (source, path) -> resultListener.onResult(path));
                return;
        }
    }

    /** The avatar pick's compression step (the picture selector's engine): each picture's compressed copy goes to call. */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        UserInfoActivity.showSelectionDialog(this.activity, context, source, call::onCallback);
    }
}
