/*
 * Updates the recording screen from three LiveData streams chosen by index: 0 the recognized
 * segment list, 1 the elapsed duration, and any other value the input level shown as a four-step
 * meter. Each branch casts the value to List, Long or Double, so the instance must observe the
 * matching stream.
 */
package app.ui.listener;

import android.view.View;
import androidx.lifecycle.Observer;

import app.ai.callback.Logger;

import com.selviro.ai.ui.RecordActivity;
import com.selviro.sanshui.R;

import databinding.ActivityRecordBinding;

import java.util.List;

import util.AppUtils;

public final class RecordObserver implements Observer
{
    public final int index;

    public final RecordActivity activity;

    public RecordObserver(RecordActivity activity, int index)
    {

        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object obj)
    {
        int index = this.index;
        RecordActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                List list = (List) obj;
                int defaultValue = RecordActivity.DEFAULT_VALUE;
                // A null list is treated like an empty one: the list is hidden and the empty view
                // shown.
                if (list != null)
                {
                    activity.getClass();

                    if (!list.isEmpty())
                    {
                        activity.binding.recordList.setVisibility(View.VISIBLE);
                        activity.binding.emptyView.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        activity.binding.recordList.setVisibility(View.INVISIBLE);
                        activity.binding.emptyView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    activity.binding.recordList.setVisibility(View.INVISIBLE);
                    activity.binding.emptyView.setVisibility(View.VISIBLE);
                }

                activity.adapter.submitList(list);

                if (list != null)
                {
                    // Scrolling to list.size(), one past the last index, moves the view toward the
                    // newest entry after each update.
                    activity.binding.recordList.smoothScrollToPosition(list.size());
                }

                return;
            }
            case 1:
            {
                Long duration = (Long) obj;
                int defaultValue = RecordActivity.DEFAULT_VALUE;
                activity.getClass();
                Logger.info(activity.tag, "duration:" + duration);
                // Each duration value is logged with the activity tag before it is formatted for
                // display.
                activity.binding.durationText.setText(AppUtils.formatDuration(duration));
                return;
            }
            default:
            {
                Double level = (Double) obj;
                // A paused recorder always shows the lowest image, whatever the value. Otherwise
                // values below 50 show image 0, 50 to under 60 show 1, 60 to under 70 show 2, and
                // 70 or more show 3; for example, 65.0 shows image 2.
                if (activity.viewModel.recorder.isPaused())
                {
                    activity.binding.voiceLevelImage.setImageResource(R.drawable.image_voice_level_0);
                }
                else if (level < 50.0)
                {
                    activity.binding.voiceLevelImage.setImageResource(R.drawable.image_voice_level_0);
                }
                else if (level < 60.0)
                {
                    activity.binding.voiceLevelImage.setImageResource(R.drawable.image_voice_level_1);
                }
                else if (level < 70.0)
                {
                    activity.binding.voiceLevelImage.setImageResource(R.drawable.image_voice_level_2);
                }
                else
                {
                    activity.binding.voiceLevelImage.setImageResource(R.drawable.image_voice_level_3);
                }

                return;
            }
        }
    }
}
