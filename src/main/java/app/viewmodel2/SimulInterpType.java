/*
 * Gson list token that SimulInterpInfoViewModel uses to read stored sessions.
 */
package app.viewmodel2;

import com.google.gson.reflect.TypeToken;
import com.selviro.ai.data.SimulInterpListItem;

import java.util.List;

class SimulInterpType extends TypeToken<List<SimulInterpListItem>> {

}
