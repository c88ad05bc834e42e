/*
 * Captures List of AIChatListItem as a Gson TypeToken so the element type is available at runtime.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class ChatListTypeToken extends TypeToken<List<AIChatListItem>> {
}
