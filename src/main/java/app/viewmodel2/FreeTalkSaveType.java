/*
 * Captures List<ChatListItem> as the type saveCache serialises items with.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.ChatListItem;

import java.util.List;

class FreeTalkSaveType extends TypeToken<List<ChatListItem>> {}
