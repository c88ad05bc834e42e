/*
 * Runnable that scrolls the chat list of an AIChatActivity to its last item, with the step given
 * at construction choosing what it does. Step 0 posts a new instance with step 1 on the UI thread,
 * and any other step does the scroll there.
 */
package app.ui.listener;

import com.selviro.ai.ui.AIChatActivity;

import databinding.AIChatBinding;

public final class AIChatScrollTask implements Runnable {
	public final int step;
	public final AIChatActivity activity;

	public AIChatScrollTask(AIChatActivity activity, int i) {
		this.step = i;
		this.activity = activity;
	}

	@Override
	public final void run() {
		int i = this.step;
		AIChatActivity activity = this.activity;
		switch (i) {
			case 0:
				activity.getClass();
				activity.runOnUiThread(new AIChatScrollTask(activity, 1));
				return;
			default:
				Object binding = activity.binding;
				// Nothing is scrolled while the view binding is still null.
				if (binding != null) {
					AIChatBinding aIChatBinding = (AIChatBinding) binding;
					int itemCount = activity.adapter.getItemCount() - 1;
					aIChatBinding.rvChat.scrollToPosition(itemCount);
					return;
				}
				return;
		}
	}
}
