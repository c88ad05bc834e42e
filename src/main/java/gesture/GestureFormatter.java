/*
 * Turns a gesture report into one log line that lists each gesture's ID with its action ID, in
 * report order.
 */
package gesture;

import com.lorvevel.sdk.api.message.LorvevelGestureMsg;
import com.lorvevel.sdk.api.message.LorvevelGestureSettings;

import java.util.List;

/**
 * Writes a gesture report for the log as "<GestureID,ActionID> <1,7> <2,8> ..."; "null" when it
 * holds no gestures.
 */
public final class GestureFormatter {
    private GestureFormatter() {
    }

    public static String format(LorvevelGestureMsg msg) {
        List<LorvevelGestureSettings> list = msg == null ? null : msg.getMsgContent();
        if (list == null || list.isEmpty()) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("<GestureID,ActionID> ");
        for (LorvevelGestureSettings g : list) {
            // Each pair ends with a space, so the pairs (1,7) and (2,8) give "<GestureID,ActionID>
            // <1,7> <2,8> " with a trailing space.
            sb.append('<').append(g.getGestureId()).append(',').append(g.getActionId()).append("> ");
        }
        return sb.toString();
    }
}
