package json;

import com.selviro.sanshui.data.response.MusicData;

/**
 * Turns the chosen white-noise track into the JSON kept under "current_white_noise".
 */
public final class MusicSerializer {
    private MusicSerializer() {
    }

    public static String serialize(MusicData musicData) {
        return GsonHolder.GSON.toJson(musicData);
    }
}
