/*
 * Runnable holding the UI changes of the conversation translation screen, with step choosing which
 * one runs. Step 0 posts step 1 on the UI thread, and step 1 scrolls the message list to its last
 * item. Steps 2, 3 and 4 and the default case set the talk controls for B stopping, B starting, A
 * starting and A stopping. ConvTranslationRoleAction posts steps 2 to 5 through runOnUiThread.
 */
package app.ui.listener;

import android.view.View;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.sanshui.R;

import databinding.ConvTranslationBinding;

public final class ConvTranslationUiTask implements Runnable {
	public final int step;
	public final ConvTranslationActivity activity;

	public ConvTranslationUiTask(ConvTranslationActivity activity, int i) {
		this.step = i;
		this.activity = activity;
	}

	@Override
	public final void run() {
		int i = this.step;
		ConvTranslationActivity activity = this.activity;
		switch (i) {
			case 0:
				activity.getClass();
				activity.runOnUiThread(new ConvTranslationUiTask(activity, 1));
				return;
			case 1:
				// Scrolling is skipped while the view is not yet bound.
				if (activity.binding != null) {
					int itemCount = activity.adapter.getItemCount() - 1;
					// currentIndex holds the last position scrolled to, so a run with no new item
					// does nothing. With 6 items the target is 5, and a second run that still sees
					// 6 items does not scroll.
					if (activity.currentIndex != itemCount) {
						activity.currentIndex = itemCount;
						activity.binding.rvMessages.scrollToPosition(itemCount);
						return;
					}
					return;
				}
				return;
			case 2:
				// Role B stopped talking: restore the other controls.
				activity.binding.waveB.setVisibility(View.GONE);
				activity.binding.ivTalkB.setImageResource(R.drawable.ai_ic_talk_normal);
				activity.binding.languageBar.setAlpha(1.0f);
				activity.binding.tvLanguageA.setEnabled(true);
				activity.binding.tvLanguageB.setEnabled(true);
				activity.binding.ivSwap.setEnabled(true);
				activity.binding.ivTalkA.setEnabled(true);
				activity.binding.ivTalkA.setAlpha(1.0f);
				activity.binding.tvTalkA.setAlpha(1.0f);
				return;
			case 3:
				// Role B started talking: dim and lock the other controls.
				activity.binding.waveB.setVisibility(View.VISIBLE);
				activity.binding.ivTalkB.setImageResource(R.drawable.ai_ic_talk_pressed);
				// The 0.35 alpha and the disabled states set here are undone by the 1.0 alpha and
				// enabling in step 2. Any control dimmed or disabled in a start step needs the
				// same restore in its stop step.
				activity.binding.languageBar.setAlpha(0.35f);
				activity.binding.tvLanguageA.setEnabled(false);
				activity.binding.tvLanguageB.setEnabled(false);
				activity.binding.ivSwap.setEnabled(false);
				activity.binding.ivTalkA.setEnabled(false);
				activity.binding.ivTalkA.setAlpha(0.35f);
				activity.binding.tvTalkA.setAlpha(0.35f);
				return;
			case 4:
				// Role A started talking: dim and lock the other controls.
				activity.binding.waveA.setVisibility(View.VISIBLE);
				activity.binding.ivTalkA.setImageResource(R.drawable.ai_ic_talk_pressed);
				activity.binding.languageBar.setAlpha(0.35f);
				activity.binding.tvLanguageA.setEnabled(false);
				activity.binding.tvLanguageB.setEnabled(false);
				activity.binding.ivSwap.setEnabled(false);
				activity.binding.ivTalkB.setEnabled(false);
				activity.binding.ivTalkB.setAlpha(0.35f);
				activity.binding.tvTalkB.setAlpha(0.35f);
				// Only the A start step locks the play type button. The B steps leave ivPlayType
				// alone, and only the A stop step in the default case re-enables it.
				activity.binding.ivPlayType.setAlpha(0.35f);
				activity.binding.ivPlayType.setEnabled(false);
				return;
			default:
				// Role A stopped talking: restore the other controls.
				activity.binding.waveA.setVisibility(View.GONE);
				activity.binding.ivTalkA.setImageResource(R.drawable.ai_ic_talk_normal);
				activity.binding.languageBar.setAlpha(1.0f);
				activity.binding.tvLanguageA.setEnabled(true);
				activity.binding.tvLanguageB.setEnabled(true);
				activity.binding.ivSwap.setEnabled(true);
				activity.binding.ivTalkB.setEnabled(true);
				activity.binding.ivTalkB.setAlpha(1.0f);
				activity.binding.tvTalkB.setAlpha(1.0f);
				activity.binding.ivPlayType.setAlpha(1.0f);
				activity.binding.ivPlayType.setEnabled(true);
				return;
		}
	}
}
