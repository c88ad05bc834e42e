/*
 * Receives the selection and play-toggle events that ChatItemClickListener forwards from row
 * clicks.
 */
package ai.adapter;

import com.selviro.ai.data.ChatListItem;

public interface ChatItemCallback {
    void onItemSelected(ChatListItem chatListItem);

    void onPlayToggled();
}
