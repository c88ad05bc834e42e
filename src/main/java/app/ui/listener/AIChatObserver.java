/*
 * Reacts to the chat screen's LiveData updates, with index choosing the stream this instance
 * observes: 0 carries the message list, 1 reply text for speech playback, 2 an item whose play
 * state changed, and any other value speech recognition results. Each branch casts the emitted
 * value to its own type, so an instance must be registered only on the matching stream.
 */
package app.ui.listener;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.ai.callback.Logger;
import app.speech.SettingsHolder;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.ASRData;
import com.selviro.ai.ui.AIChatActivity;

import databinding.AIChatBinding;

import java.util.List;

import ai.adapter.ChatListAdapter;

public final class AIChatObserver implements Observer
{
    public final int index;
    
    public final AIChatActivity activity;
    
    public AIChatObserver(AIChatActivity activity, int index)
    {
        this.index = index;
        this.activity = activity;
    }
    
    @Override
    public final void onChanged(Object obj)
    {
        int index = this.index;
        AIChatActivity activity = this.activity;
        switch (index)
        {
            case 0:
            {
                List list = (List)obj;
                activity.adapter.submitList(list);
                // listenRunnable is posted on the main handler 100 ms after the new list is
                // submitted.
                activity.mainHandler.postDelayed(activity.listenRunnable, 100L);
                return;
            }
            case 1:
            {
                String text = (String)obj;
                int sourceType = AIChatActivity.SOURCE_TYPE;
                activity.getClass();
    
                // Speech playback happens only when the ttsEnabled setting is on; otherwise the
                // text is dropped.
                if (SettingsHolder.settings.ttsEnabled)
                {
    
                    activity.startPlayTts(text);
                }
                return;
            }
            case 2:
            {
                AIChatListItem item = (AIChatListItem)obj;
                ChatListAdapter adapter = activity.adapter;
                
                String sid;
    
                if (item == null)
                {
                    sid = null;
                }
                else
                {
                    sid = item.getSid();
                }
    
                adapter.getClass();
    
                // A null item or an empty sid skips the refresh entirely.
                if (!TextUtils.isEmpty(sid))
                {
                    List items = adapter.getCurrentList();
                    if (items != null && !items.isEmpty())
                    {
                        Integer position = (Integer)adapter.sidIndex.get(sid);
        
                        // The sid-to-position map can be stale, so a missing or out-of-range entry
                        // falls back to scanning for the first item with an equal sid. If nothing
                        // matches, position keeps its bad value and the range check below blocks
                        // the update.
                        if (position == null || position < 0 || position >= items.size())
                        {
                            Logger.info("j", "updateItemPlayState ----->哈希表没有找到，降级使用线性查找");
                            for (int i = 0; i < items.size(); i++)
                            {
                                AIChatListItem msg = (AIChatListItem)items.get(i);
                                if (TextUtils.equals(msg.getSid(), sid))
                                {
                                    position = i;
                                    break;
                                }
                            }
                        }
        
                        if (position != null && position >= 0 && position < items.size())
                        {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }
                return;
            }
            default:
            {
                ASRData data = (ASRData)obj;
    
                int sourceType = AIChatActivity.SOURCE_TYPE;
    
                activity.binding.asrText.setText(data.getText());
    
                // State 2 ends recognition: the ASR UI and recording stop, then the final text is
                // sent as a user message. Other states only update the live text.
                if (data.getState() == 2)
                {
    
                    activity.stopAsrUi();
    
                    activity.viewModel.stopRecording();
    
                    activity.sendUserMessage(data.getText());
                }
            }
        }
    }
}
