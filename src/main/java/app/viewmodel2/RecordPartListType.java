/*
 * Gives Gson the full List of RecordPartListItem type, which erasure would otherwise hide.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.RecordPartListItem;

import java.util.List;

class RecordPartListType extends TypeToken<List<RecordPartListItem>> {

}
