/*
 * Throttled click handler for the AI drawing screen's buttons, with the mode choosing the action.
 * Mode 0 sends the typed prompt for drawing after the storage check, first stopping speech
 * recognition and hiding the voice UI. Mode 1 toggles voice input, starting a timer task on the
 * main handler and recognition in Chinese or English. Any other mode stops recognition and hides
 * the voice UI.
 */
package app.ui.listener;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.sanshui.R;

import java.util.HashMap;

import text.StringUtils;
import views.ViewFinder;

public final class DrawActionTask extends media2.ThrottledClickListener {

    public final int mode;
    public final AIDrawActivity activity;

    public DrawActionTask(AIDrawActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSingleClick() {
        AIDrawActivity activity = this.activity;
        switch (mode) {
            case 0:
                boolean granted = com.bumptech.glide.e_2.c(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
                // Sending proceeds when the check returns 0 or on SDK levels above 30, where the
                // storage prompt is never shown; otherwise a tip dialog asks for the permission,
                // with a DispatchCallback as its listener.
                if (granted || Build.VERSION.SDK_INT > 30) {
                    Editable editText = activity.binding.etInput.getText();
                    // A null or empty input shows the please-input toast instead of sending
                    // anything.
                    if (editText != null && !StringUtils.isEmpty(editText.toString())) {
                        activity.viewModel.asrDispatcher.stop();
                        activity.hideDrawUi();
                        activity.sendDrawPrompt(editText.toString());
                        com.bumptech.glide.manager.s_2 tracker = app.core.AppContext.tracker;
                        if (tracker.b) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("count", 1);
                            MobclickAgent.onEventObject((Context) tracker.d, "ai_painting_use", hashMap);
                        }
                    } else {
                        ViewFinder.showToast(activity, activity.getString(R.string.please_input_draw));
                    }
                } else {
                    AIDrawActivity.showTipDialog(activity, activity.getString(R.string.storage_permission_write_prompt), new app.ai.callback.DispatchCallback(22, this));
                }
                break;
            case 1:
                // The listen icon's selected state is the on/off switch: when it is selected, this
                // click ends listening, and when it is not, the click turns listening on.
                boolean selected = activity.binding.ivListen.isSelected();
                if (selected) {
                    activity.hideDrawUi();
                    activity.viewModel.asrDispatcher.stop();
                } else {
                    activity.binding.ivListen.setSelected(true);
                    activity.binding.llListen.setVisibility(View.VISIBLE);
                    // startTime is stamped before the timer task is posted, and the task's earlier
                    // callbacks are removed first so repeated starts do not leave two copies
                    // ticking on the handler.
                    activity.startTime = System.currentTimeMillis();
                    Handler handler = activity.mainHandler;
                    PeriodicTask timerTask = activity.hideUiRunnable;
                    handler.removeCallbacks(timerTask);
                    handler.post(timerTask);
                    app.viewmodel2.AsrViewModel viewModel = activity.viewModel;
                    // The recognition language follows the app's locale check: zh_cn when it
                    // reports Chinese, otherwise en_us.
                    selected = util.WindowUtils.isChinese(ViewFinder.appContext);
                    app.ai.model.AsrSession asrSession = viewModel.asrDispatcher;
                    if (selected) {
                        asrSession.startWithTag("zh_cn");
                    } else {
                        asrSession.startWithTag("en_us");
                    }
                }
                break;
            default:
                activity.viewModel.asrDispatcher.stop();
                activity.hideDrawUi();
        }
    }
}
