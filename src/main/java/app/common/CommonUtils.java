package app.common;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.bumptech.glide.manager.s_2;

import account.UserSessionHolder;

/**
 * Helpers of the record database reads, and the user session they update.
 */
public final class CommonUtils {
    public static final s_2 loginManager = UserSessionHolder.instance;

    private CommonUtils() {}

    /** Index of the named column; throws IllegalArgumentException when the cursor has none. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
