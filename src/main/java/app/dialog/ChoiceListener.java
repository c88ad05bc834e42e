/*
 * Callback for a choice position, a ready task, and dismissal.
 */
package app.dialog;

import com.selviro.ai.data.VoiceAssistantTask;

public interface ChoiceListener
{
	void onChoice(int position);
    void onTaskReady(VoiceAssistantTask task);
	void onDismiss();
}
