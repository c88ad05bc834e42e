/*
 * Gson type token capturing the generic type List<AIChatListItem> for JSON conversion.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class ChatListTypeTokenB extends TypeToken<List<AIChatListItem>> {
}
