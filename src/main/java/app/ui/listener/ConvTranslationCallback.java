/*
 * Handles item and dialog events for the conversation translation screen. Selecting a chat item
 * posts a TaskDispatcher with command 7 to the main thread, toggling play sends a null task to the
 * shared TtsManager, and confirming a dialog finishes the activity.
 */
package app.ui.listener;

import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.ConvTranslationActivity;

import worker.tasks.TaskDispatcher;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import uikit.MainThread;

public final class ConvTranslationCallback implements ai.adapter.ChatItemCallback, app.dialog.ConfirmListener {

   public final ConvTranslationActivity activity;

   public ConvTranslationCallback(ConvTranslationActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemSelected(ChatListItem item) {
      TaskDispatcher task = new TaskDispatcher(this, item, 7);
      TtsManager manager = TtsManagerHolder.ttsManager;
      // When speech is already playing, a null task goes to the manager first and the item task
      // waits 100 ms; otherwise it is posted at once.
      if (manager.playing) {
         manager.postTask(null);
         MainThread.instance.postDelayed(task, 100L);
      } else {
         MainThread.instance.handler.post(task);
      }
   }

   @Override
   public final void onPlayToggled() {
      TtsManagerHolder.ttsManager.postTask(null);
   }

   @Override
   public final void onConfirm() {
      activity.finish();
   }

   @Override
   public final void onEmpty() {
   }
}
