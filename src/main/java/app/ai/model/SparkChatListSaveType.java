/*
 * Gson type token for writing the AIChatListItem list out.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class SparkChatListSaveType extends TypeToken<List<AIChatListItem>> {
}
