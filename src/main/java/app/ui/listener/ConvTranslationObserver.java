/*
 * LiveData observer for the conversation translation screen, with step choosing one of two roles.
 * Step 0 receives the message list and passes it to the adapter. Any other step receives a volume
 * as a Double and picks one of four level images from it.
 */
package app.ui.listener;

import androidx.lifecycle.Observer;

import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.sanshui.R;

import java.util.List;

import databinding.ConvTranslationBinding;

public final class ConvTranslationObserver implements Observer {
	public final int step;
	public final ConvTranslationActivity activity;

	public ConvTranslationObserver(ConvTranslationActivity activity, int i) {
		this.step = i;
		this.activity = activity;
	}

	@Override
	public final void onChanged(Object obj) {
		int i = this.step;
		ConvTranslationActivity activity = this.activity;
		switch (i) {
			case 0:
				List list = (List) obj;
				activity.adapter.submitList(list);
				// stateListener runs 100 ms later on the activity handler rather than right away,
				// because ListAdapter.submitList applies its diff asynchronously.
				activity.handler.postDelayed(activity.stateListener, 100);
				return;
			default:
				// Pick one of four level images for the current volume.
				Double d = (Double) obj;
				activity.getClass();
				// Each threshold is an exclusive upper bound: 49.9 gives level 0, 50 gives level
				// 1, 65 gives level 2, and 70 or more gives level 3.
				if (d < 50.0d) {
					activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_0);
					return;
				} else if (d < 60.0d) {
					activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_1);
					return;
				} else if (d < 70.0d) {
					activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_2);
					return;
				} else {
					activity.binding.ivVoiceLevel.setImageResource(R.drawable.image_voice_level_3);
					return;
				}
		}
	}
}
