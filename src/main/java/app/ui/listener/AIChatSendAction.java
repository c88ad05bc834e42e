/*
 * Throttled click handler for the AI chat screen, where the action code picks the behaviour: 0
 * sends the typed text, 1 starts or stops voice input, 2 stops voice input, and any other code
 * switches the stored reply play type. The state it reads and changes lives on the AIChatActivity,
 * on its ChatViewModel and in an int preference kept through TaggedTask.
 */
package app.ui.listener;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.bumptech.glide.manager.s_2;
import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.AIChatActivity;
import com.selviro.sanshui.R;

import java.util.HashMap;

import app.audio.RecordConfig;
import views.ViewFinder;
import app.core.AppContext;
import databinding.AIChatBinding;
import app.detector.TaggedTask;
import util.WindowUtils;
import text.StringUtils;
import app.viewmodel2.ChatViewModel;
import media2.ThrottledClickListener;

public final class AIChatSendAction extends ThrottledClickListener {
	public final int action;
	public final AIChatActivity activity;

	public AIChatSendAction(AIChatActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public final void onSingleClick() {
		int i = this.action;
		AIChatActivity activity = this.activity;
		switch (i) {
			case 0:
				Editable text = activity.binding.etInput.getText();
				// Null or empty input shows the please-input toast and sends nothing.
				if (text == null || StringUtils.isEmpty(text.toString())) {
					ViewFinder.showToast(activity, activity.getString(R.string.please_input_chat));
					return;
				}
				// Recording and the listening UI are stopped before the text is sent, so typing a
				// message also ends any voice session that is running.
				activity.viewModel.stopRecording();
				activity.stopAsrUi();
				activity.sendUserMessage(text.toString());
				s_2 reporter = AppContext.eventReporter;
				// The analytics event is sent only when reporter.b is true, and reporter.d is
				// passed as the Context.
				if (reporter.b) {
					HashMap<String, Object> map = new HashMap<>();
					map.put("count", 1);
					MobclickAgent.onEventObject((Context) reporter.d, "ai_chat_use", map);
				}
				return;
			case 1:
				// The selected state of the voice icon marks a running listening session, so a
				// second tap ends that session instead of starting another one.
				if (activity.binding.ivVoice.isSelected()) {
					activity.stopAsrUi();
					activity.viewModel.stopRecording();
					return;
				}
				// When listening starts, the text field is disabled, the icon is marked selected
				// and the start time is recorded on the activity.
				activity.binding.etInput.setEnabled(false);
				activity.binding.ivVoice.setSelected(true);
				activity.binding.listeningView.setVisibility(View.VISIBLE);
				activity.startTime = System.currentTimeMillis();
				// Removing the callback before posting it leaves only one pending copy of
				// hideListenRunnable in the handler queue.
				activity.mainHandler.removeCallbacks(activity.hideListenRunnable);
				activity.mainHandler.post(activity.hideListenRunnable);
				ChatViewModel chatViewModel = activity.viewModel;
				chatViewModel.getClass();
				// The recognition language follows the app locale: zh_cn when
				// WindowUtils.isChinese returns true, and en_us otherwise.
				if (WindowUtils.isChinese(ViewFinder.appContext)) {
					chatViewModel.playerEngine.startWithTag("zh_cn");
				} else {
					chatViewModel.playerEngine.startWithTag("en_us");
				}
				// Any reply playback is stopped once listening starts.
				activity.viewModel.stopPlay(null);
				return;
			case 2:
				activity.viewModel.stopRecording();
				activity.stopAsrUi();
				return;
			default:
				// Toggle between the two play types.
				if (TaggedTask.getInstance().getIntPref("ai_chat_play_type", RecordConfig.modeSecond) == RecordConfig.modeSecond) {
					TaggedTask.getInstance().putIntPref(RecordConfig.modeFirst, "ai_chat_play_type");
				} else {
					TaggedTask.getInstance().putIntPref(RecordConfig.modeSecond, "ai_chat_play_type");
				}
				// The icon is redrawn after the preference is written so that it shows the new
				// type. A missing preference counts as modeSecond, so the first tap stores
				// modeFirst.
				activity.refreshPlayTypeIcon();
				return;
		}
	}
}
