/*
 * Reacts to LiveData changes on the free-talk screen, with tag deciding how the value is cast and
 * used. A list refreshes the chat adapter, and a Double sound level picks one of four level
 * images. A Boolean recording flag switches the control bar between talking and idle states and
 * reports usage events through MobclickAgent. The observer keeps no state of its own; the
 * recording start time lives in activity.lastClickTime and links the start and stop branches.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.sanshui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppContext;
import media2.HandlerHolder;

/**
 * 自由对话页面观察者。 依据 tag 分发到 list/level/recording 三类事件。
 */
public final class FreeTalkObserver implements Observer<Object> {

    private final FreeTalkActivity activity;
    private final int tag; // 0=list, 1=level, 2=recording

    public FreeTalkObserver(FreeTalkActivity activity, int tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void onChanged(Object data) {
        switch (tag) {
            case 0: {
                List<ChatListItem> list = (List<ChatListItem>) data;
                activity.adapter.submitList(list);
                HandlerHolder.handler.postDelayed(activity.resultListener, 100L);
                break;
            }
            case 1: {
                Double level = (Double) data;
                int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
                // The thresholds are half-open: 49.9 shows level_0, 50.0 level_1, 65.0 level_2,
                // and 70.0 or more level_3.
                if (level < 50.0) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
                } else if (level < 60.0) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
                } else if (level < 70.0) {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
                } else {
                    activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
                }
                break;
            }
            default: {
                Boolean isRecording = (Boolean) data;
                int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
                // Every recording change, start or stop, first dismisses the ASR dialog through
                // FreeTalkRunnable tag 1 on the UI thread.
                activity.runOnUiThread(new FreeTalkRunnable(activity, 1));

                com.bumptech.glide.manager.s_2 analyticsManager = AppContext.analytics;
                boolean talking = isRecording;
                // While talking, the voice-level meter shows and the talk icon switches to
                // pressed. The language bar and delete button are dimmed to 35% alpha, and the
                // language and delete controls are disabled so they can't be used mid-recording.
                if (talking) {
                    activity.binding.layoutVoiceLevel.setVisibility(View.VISIBLE);
                    activity.binding.ivTalk.setImageResource(R.drawable.ai_ic_talk_pressed);
                    activity.binding.layoutLangBar.setAlpha(0.35f);
                    activity.binding.layoutSrcLang.setEnabled(false);
                    activity.binding.layoutOutLang.setEnabled(false);
                    activity.binding.btnSwitch.setEnabled(false);
                    activity.binding.btnDelete.setAlpha(0.35f);
                    activity.binding.btnDelete.setEnabled(false);

                    // A free_chat_use event with count 1 is sent only when analyticsManager.b is
                    // true; the start time is stored either way.
                    if (analyticsManager.b) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("count", 1);
                        MobclickAgent.onEventObject((Context) analyticsManager.d, "free_chat_use", map);
                    }
                    activity.lastClickTime = System.currentTimeMillis();
                } else {
                    activity.binding.layoutVoiceLevel.setVisibility(View.GONE);
                    activity.binding.ivTalk.setImageResource(R.drawable.ai_ic_talk_normal);
                    activity.binding.layoutLangBar.setAlpha(1f);
                    activity.binding.layoutSrcLang.setEnabled(true);
                    activity.binding.layoutOutLang.setEnabled(true);
                    activity.binding.btnSwitch.setEnabled(true);
                    activity.binding.btnDelete.setAlpha(1f);
                    activity.binding.btnDelete.setEnabled(true);
                    // 统计语音功能使用时长
                    if (activity.lastClickTime != 0) {
                        long costTime = (System.currentTimeMillis() - activity.lastClickTime) / 1000;

                        if (analyticsManager.b) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("duration", costTime);
                            MobclickAgent.onEventObject((Context) analyticsManager.d, "free_chat_duration", map);
                        }
                    }
                }
                break;
            }
        }
    }
}
