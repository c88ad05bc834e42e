/*
 * Handles clicks for LanguageSelectDialogFragment. Action 0 dismisses the dialog and, when the
 * fragment's callback and selectedLanguage are both set, acts on that language through the
 * callback's RecordListActivity. Any other action only dismisses. Callback kind 2 takes an
 * audio-import path; any other kind starts RecordActivity.
 */
package app.dialog;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.detector.TaggedTask;
import app.ui.listener.RecordListResultListener;
import com.selviro.ai.data.LanguageListItem;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordListActivity;
import text.StringUtils;

public final class LanguageSelectClickListener implements View.OnClickListener {
    public final LanguageSelectDialogFragment owner;
    public final int action;

    public LanguageSelectClickListener(LanguageSelectDialogFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                LanguageSelectDialogFragment fragment = owner;
                int arg = LanguageSelectDialogFragment.DEFAULT_ARG;
                fragment.dismiss();
                if (fragment.callback != null) {
                    LanguageListItem language = fragment.selectedLanguage;
                    if (language != null) {
                        RecordListResultListener callback = fragment.callback;
                        // Kind 2 first stores the language's lang value on the activity, then
                        // chooses by platform version how to reach an audio file.
                        switch (callback.kind) {
                            case 2: {
                                RecordListActivity activity = callback.activity;
                                int argOne = RecordListActivity.DEFAULT_VALUE;
                                activity.language = language.getLang();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("audio/*");
                                    activity.activityLauncher.launch(intent);
                                    break;
                                }
                                new TaggedTask(activity)
                                        .createRequest("android.permission.READ_EXTERNAL_STORAGE")
                                        .execute(new RecordListResultListener(activity, 4));
                                break;
                            }
                            default: {
                                RecordListActivity activity = callback.activity;
                                int argTwo = RecordListActivity.DEFAULT_VALUE;
                                String lang = language.getLang();
                                // An empty lang value ends the click here, so RecordActivity is
                                // never started without a "lang" extra.
                                if (StringUtils.isEmpty(lang)) {
                                    break;
                                }
                                Intent intent = new Intent(activity, RecordActivity.class);
                                intent.putExtra("lang", lang);
                                activity.startActivity(intent);
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // Cancel path: the dialog is dismissed and nothing else happens.
            default: {
                LanguageSelectDialogFragment fragment = owner;
                int arg = LanguageSelectDialogFragment.DEFAULT_ARG;
                fragment.dismiss();
                break;
            }
        }
    }
}
