package json;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app, used to store and restore the session's JSON (user, shop, track).
 */
public final class GsonHolder {
    public static final Gson GSON = new Gson();
    /** Same instance under the name the store page reads. */
    public static final Gson gson = GSON;

    private GsonHolder() {
    }
}
