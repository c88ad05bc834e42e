/*
 * Runs one of four small UI jobs for a FreeTalkActivity, picked by tag. Tag 0 only re-posts tag 2
 * to the UI thread, and tag 2 scrolls the chat to its last row. Tag 1 dismisses the ASR dialog,
 * and any other tag shows it.
 */
package app.ui.listener;

import app.ai.callback.Logger;
import com.selviro.ai.ui.FreeTalkActivity;

public final class FreeTalkRunnable implements Runnable {

  private final FreeTalkActivity activity;
  private final int tag; // 0=postScroll, 1=dismissDialog, 2=scrollToLast, 3=showDialog

  public FreeTalkRunnable(FreeTalkActivity activity, int tag) {
    this.tag = tag;
    this.activity = activity;
  }

  @Override
  public void run() {
    switch (tag) {
      case 0: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        activity.runOnUiThread(new FreeTalkRunnable(activity, 2));
        break;
      }
      case 1: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        // Any exception from the dismissal is logged by its message and swallowed, so the caller
        // keeps running.
        try {
          activity.asrHelper.dismissInternal(false, false);
        } catch (Exception e) {
          Logger.error(activity.tag, e.getMessage());
        }
        break;
      }
      case 2: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        if (activity.binding != null) {
          // With an empty adapter lastPosition is -1. Comparing it with lastScrollPosition skips
          // repeated scrolls to the same row; for example, two posts after a 5-item list scroll to
          // position 4 only once.
          int lastPosition = activity.adapter.getItemCount() - 1;
          // 仅在最后一项变化时滚动
          if (activity.lastScrollPosition != lastPosition) {
            activity.lastScrollPosition = lastPosition;
            activity.binding.rvChat.scrollToPosition(lastPosition);
          }
        }
        break;
      }
      default: {
        int defaultFlag = FreeTalkActivity.DEFAULT_FLAG;
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.DialogFragment helper = activity.asrHelper;
        // 立即提交并显示对话框
        // The add is executed at once instead of being queued, so the dialog is attached when
        // run() returns. It is never put on the back stack.
        helper.showNow(fragmentManager, activity.tag);
        break;
      }
    }
  }
}
