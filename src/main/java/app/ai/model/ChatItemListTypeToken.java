/*
 * Gson type token that keeps the List of AIChatListItem element type for deserialization.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class ChatItemListTypeToken extends TypeToken<List<AIChatListItem>> {
}
