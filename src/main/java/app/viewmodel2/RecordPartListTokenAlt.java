/*
 * A second Gson type token for a list of RecordPartListItem.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.RecordPartListItem;

import java.util.List;

class RecordPartListTokenAlt extends TypeToken<List<RecordPartListItem>> {
}
