/*
 * Handles taps in the free-talk chat list and the leave confirmation for a FreeTalkActivity.
 * Selecting an item wraps it in a TaskDispatcher with code 8 and schedules it on a handler.
 * Toggling play stops TTS with a null task, and confirming finishes the activity.
 */
package app.ui.listener;

import ai.adapter.ChatItemCallback;
import app.dialog.ConfirmListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.FreeTalkActivity;
import media2.HandlerHolder;
import worker.tasks.TaskDispatcher;

/**
 * 自由对话页面回调：条目播放 + 确认离开。
 */
public final class FreeTalkCallbacks implements ChatItemCallback, ConfirmListener {

  public final FreeTalkActivity activity;

  public FreeTalkCallbacks(FreeTalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(final ChatListItem item) {
    TaskDispatcher task = new TaskDispatcher(this, item, 8);
    TtsManager ttsManager = TtsManagerHolder.ttsManager;
    if (ttsManager.playing) {
      // 已经在播放
      ttsManager.postTask(null);
      // 保证先停止正在播放，再去播放
      HandlerHolder.handler.postDelayed(task, 100L);
    } else {
      HandlerHolder.handler.mainHandler.post(task);
    }
  }

  @Override
  public void onEmpty() {
    // no-op
  }

  @Override
  public void onPlayToggled() {
    // This is the same null postTask that onItemSelected issues to stop the current playback.
    TtsManagerHolder.ttsManager.postTask(null);
  }

  @Override
  public void onConfirm() {
    activity.finish();
  }
}
