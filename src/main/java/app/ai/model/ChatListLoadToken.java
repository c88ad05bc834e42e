/*
 * Gson type token for List<AIChatListItem>, used when reading the saved chat list.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class ChatListLoadToken extends TypeToken<List<AIChatListItem>> {
}
