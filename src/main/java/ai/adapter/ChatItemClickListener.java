/*
 * Forwards row clicks to the ChatItemCallback stored on a ChatCallbackHolder, choosing the event
 * by an action code fixed at construction. Codes 0 and 2 report the clicked item as selected. Code
 * 1 and every other code report a play toggle without passing the item.
 */
package ai.adapter;

import android.view.View;

import com.selviro.ai.data.ChatListItem;

public final class ChatItemClickListener implements View.OnClickListener {
    public final int action;
    public final ChatCallbackHolder adapter;
    public final ChatListItem item;

    public ChatItemClickListener(ChatCallbackHolder chatAdapter, ChatListItem chatListItem, int i) {
        this.action = i;
        this.adapter = chatAdapter;
        this.item = chatListItem;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ChatListItem chatListItem = this.item;
        ChatCallbackHolder chatAdapter = this.adapter;
        switch (i) {
            case 0: {
                // The holder's callback field is cast to ChatItemCallback, so it must hold one or
                // be null; when it is null the click does nothing.
                ChatItemCallback callback = (ChatItemCallback) chatAdapter.callback;
                if (callback != null) {
                    callback.onItemSelected(chatListItem);
                }
                return;
            }
            case 1: {
                ChatItemCallback callback2 = (ChatItemCallback) chatAdapter.callback;
                if (callback2 != null) {
                    callback2.onPlayToggled();
                }
                return;
            }
            case 2: {
                ChatItemCallback callback3 = (ChatItemCallback) chatAdapter.callback;
                if (callback3 != null) {
                    callback3.onItemSelected(chatListItem);
                }
                return;
            }
            // Unknown codes, for example 3, fall here and toggle play just as code 1 does.
            default: {
                ChatItemCallback callback4 = (ChatItemCallback) chatAdapter.callback;
                if (callback4 != null) {
                    callback4.onPlayToggled();
                }
                return;
            }
        }
    }
}
