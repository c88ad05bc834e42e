/*
 * Captures List<ChatListItem> as the type loadCache parses the cache into.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ChatListItem;

import java.util.List;

class ConvTransLoadType extends TypeToken<List<ChatListItem>> {}
