/*
 * Handles the recording list screen's clicks by index: 0 closes it, 1 offers languages for a local
 * summary, and any other value offers languages for a realtime summary. Both summary branches log
 * an analytics event first, then open the activity's language dialog with a
 * RecordListResultListener whose index, 2 or 3, tells the two choices apart.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.selviro.ai.ui.RecordListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.audio.LanguageUtils;
import app.audio.RecordConfig;
import app.speech.SettingsHolder;

import app.core.AppContext;

public final class RecordListClickListener implements View.OnClickListener
{
    public final int index;

    public final RecordListActivity activity;

    public RecordListClickListener(RecordListActivity activity, int index)
    {

        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        int index = this.index;
        RecordListActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                int defaultValue = RecordListActivity.DEFAULT_VALUE;
                activity.finish();
                return;
            }
            case 1:
            {
                int defaultValue = RecordListActivity.DEFAULT_VALUE;
                activity.getClass();
                com.bumptech.glide.manager.s_2 manager = AppContext.analytics;
                // The event is sent only while the analytics object's b flag is true, with d
                // passed as the Context.
                if (manager.b)
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("count", 1);
                    MobclickAgent.onEventObject((Context)manager.d, "recording_summary_use_local", params);
                }

                java.util.List languages = LanguageUtils.allLanguages;
                // 获取指定状态的语言列表
                int state = SettingsHolder.settings.recordState;
                // recordState picks the list: stateSecond gives secondLanguages, stateThird gives
                // thirdLanguages, and any other value gives defaultLanguages. The choice is copied
                // into a new ArrayList, so the dialog gets its own list rather than the shared
                // static one.
                activity.showLanguageDialog(new ArrayList<>(state == RecordConfig.stateSecond ? LanguageUtils.secondLanguages : state == RecordConfig.stateThird ? LanguageUtils.thirdLanguages : LanguageUtils.defaultLanguages), new RecordListResultListener(activity, 2));
                return;
            }
            default:
            {
                int defaultValue = RecordListActivity.DEFAULT_VALUE;
                activity.getClass();
                com.bumptech.glide.manager.s_2 manager = AppContext.analytics;
                if (manager.b)
                {
                    Map<String, Object> params = new HashMap<>();
                    params.put("count", 1);
                    MobclickAgent.onEventObject((Context)manager.d, "recording_summary_use_realtime", params);
                }

                // Unlike the local branch, the realtime list is passed as returned, with no copy.
                activity.showLanguageDialog(LanguageUtils.getRealtimeLanguages(), new RecordListResultListener(activity, 3));
                return;
            }
        }
    }
}
