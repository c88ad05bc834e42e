package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ChatListItem;

import java.util.List;

// TypeToken<List<ChatListItem>>
class ChatListType extends TypeToken<List<ChatListItem>> {}
