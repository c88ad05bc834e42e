/*
 * Gson type token for a list of RecordPartListItem, used by saveRecord.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.RecordPartListItem;

import java.util.List;

class RecordPartListToken extends TypeToken<List<RecordPartListItem>> {
}
