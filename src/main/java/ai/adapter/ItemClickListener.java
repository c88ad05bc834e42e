/*
 * Forwards a click on an AI chat list row to the AIDrawImageObserver held in the owning holder's
 * payload, passing along the row's item. Nothing happens when that payload is null.
 */
package ai.adapter;

import android.view.View;

import app.ui.listener.AIDrawImageObserver;

import com.selviro.ai.data.AIChatListItem;

public final class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final ChatCallbackHolder owner;
    public final AIChatListItem item;
    
    public ItemClickListener(final ChatCallbackHolder chatCallbackHolder, final AIChatListItem aiChatListItem, final int i) {
        position = i;
        owner = chatCallbackHolder;
        item = aiChatListItem;
    }
    
    
    @Override
    public final void onClick(final View v) {
        // Both branches act the same, so the position value does not change the outcome. A payload
        // of another type throws ClassCastException.
        switch (position) {
            case 0 -> {
                final AIDrawImageObserver aIDrawImageObserver = (AIDrawImageObserver) owner.payload;
                if (aIDrawImageObserver != null)
                    aIDrawImageObserver.onItemClick(item);
            }
            default -> {
                final AIDrawImageObserver aIDrawImageObserver2 = (AIDrawImageObserver) owner.payload;
                if (aIDrawImageObserver2 != null)
                    aIDrawImageObserver2.onItemClick(item);
            }
        }
    }
}
