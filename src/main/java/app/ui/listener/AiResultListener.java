/*
 * Listens for results from the iFlytek AIKit engine and turns a wake-word hit into a visible
 * prompt. The event value decides how target is cast: 0 treats it as an AIHomeActivity and any
 * other value as a HomeAiFragment, so the pair passed to the constructor must match or the cast
 * throws ClassCastException. Errors and engine events are ignored, and only onResult acts.
 */
package app.ui.listener;

import app.ai.callback.Logger;
import app.ui.actions.HomeAiFragment;
import com.iflytek.aikit.core.AiListener;
import com.iflytek.aikit.core.AiResponse;
import com.selviro.ai.ui.AIHomeActivity;

import java.util.List;

public final class AiResultListener implements AiListener {

  private final Object target;
  private final int event; // 0=AIHomeActivity, 1=HomeAiFragment

  public AiResultListener(int event, Object target) {
    this.event = event;
    this.target = target;
  }

  @Override
  public void onError(int handleId, int errorCode, String errorMsg, Object data) {}

  @Override
  public void onEvent(int handleId, int eventType, List<AiResponse> responses, Object data) {}

  /**
   * Each response with a non-null value is decoded with the platform default charset. The keys
   * func_wake_up and func_pre_wakeup log the text and show the voice UI. Several matching entries
   * trigger it once each; for example, [func_wake_up, func_pre_wakeup] gives two calls with true.
   */
  @Override
  public void onResult(int handleId, List<AiResponse> responses, Object data) {
    switch (event) {
      case 0: {
        AIHomeActivity activity = (AIHomeActivity) target;
        int defaultState = AIHomeActivity.DEFAULT_STATE;
        Logger.debug(activity.tag, "onResult:handleID:" + handleId + ",size:" + responses.size());
        if (!responses.isEmpty()) {
          for (int i = 0; i < responses.size(); i++) {
            String key = responses.get(i).getKey();
            byte[] value = responses.get(i).getValue();
            if (value != null) {
              String result = new String(value);
              if (key.equals("func_wake_up") || key.equals("func_pre_wakeup")) {
                Logger.debug(activity.tag, "onResult: " + key + ": \n " + result);
                activity.showVoiceDialog(true);
              }
            }
          }
        }
        break;
      }
      default: {
        HomeAiFragment fragment = (HomeAiFragment) target;
        int defaultCode = HomeAiFragment.DEFAULT_CODE;
        Logger.debug(fragment.tag, "onResult:handleID:" + handleId + ",size:" + responses.size());
        if (!responses.isEmpty()) {
          for (int i = 0; i < responses.size(); i++) {
            String key = responses.get(i).getKey();
            byte[] value = responses.get(i).getValue();
            if (value != null) {
              String result = new String(value);
              if (key.equals("func_wake_up") || key.equals("func_pre_wakeup")) {
                Logger.debug(fragment.tag, "onResult: " + key + ": \n " + result);
                fragment.showVoiceTip(true);
              }
            }
          }
        }
        break;
      }
    }
  }
}
