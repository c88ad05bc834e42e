package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ChatListItem;

import java.util.List;

/**
 * Subclass keeps the List<ChatListItem> element type available to Gson at runtime.
 */
class VoiceTransListType extends TypeToken<List<ChatListItem>> {}
