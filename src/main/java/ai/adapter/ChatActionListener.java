/*
 * Click handler for a chat row's playback controls, created on each bind with the row's item and
 * an action code. Action 0 calls startPlayTts on the adapter's activity with the item's sid. Any
 * other code asks that activity's view model to stop playback.
 */
package ai.adapter;

import android.view.View;

import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.ui.AIChatActivity;

import app.callback2.TaskCallback;

public final class ChatActionListener implements View.OnClickListener {
    public final int action;
    public final ChatListAdapter adapter;
    public final AIChatListItem item;

    public ChatActionListener(ChatListAdapter chatListAdapter, AIChatListItem aIChatListItem, int i) {
        this.action = i;
        this.adapter = chatListAdapter;
        this.item = aIChatListItem;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ChatListAdapter chatListAdapter = this.adapter;
        // ChatListAdapter passes 1 for the playing animation, so that click lands in the default
        // branch and stops playback.
        switch (i) {
            case 0: {
                TaskCallback callback = chatListAdapter.activityRef;
                if (callback != null) {
                    ((AIChatActivity) callback.target).startPlayTts(this.item.getSid());
                }
                return;
            }
            default: {
                TaskCallback callback2 = chatListAdapter.activityRef;
                if (callback2 != null) {
                    ((AIChatActivity) callback2.target).viewModel.stopPlay(null);
                }
                return;
            }
        }
    }
}
