/*
 * Gson type token for reading a saved AIChatListItem list.
 */
package app.ai.model;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.AIChatListItem;

import java.util.List;

class SparkChatListLoadType extends TypeToken<List<AIChatListItem>> {
}
