/*
 * Turns an EQ status message into one line of text by walking its settings list and, for each
 * setting, its IIR band parameters. It keeps no state and needs no call order.
 */
package formatting;

import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.lorvevel.sdk.api.message.LorvevelEQSettings;
import com.lorvevel.sdk.api.message.LorvevelEQStatusMsg;

import java.util.List;

/**
 * Writes an EQ report for the log: each setting's category, whether it runs, and its bands as
 * frequency/gain/Q; "null" when it holds no settings.
 */
public final class EqStatusFormatter {
    private EqStatusFormatter() {
    }

    public static String format(LorvevelEQStatusMsg msg) {
        // A null message and a null or empty list both give the text "null".
        List<LorvevelEQSettings> list = msg == null ? null : msg.getMsgContent();
        if (list == null || list.isEmpty()) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (LorvevelEQSettings s : list) {
            // running is true only for status 1, so any other status, such as 0 or 2, prints
            // false.
            sb.append("{category=").append(s.getCategoryId()).append(", running=").append(s.getStatus() == 1);
            LorvevelEQPayload p = s.getEqPayload();
            // A setting without a payload or IIR params still closes with "} " but has no bands
            // part.
            if (p != null && p.getIirParams() != null) {
                sb.append(", bands=");
                for (LorvevelEQPayload.EQIDParam b : p.getIirParams()) {
                    sb.append('[').append(b.getFrequency()).append('/').append(b.getGainValue()).append('/').append(b.getQValue()).append(']');
                }
            }
            sb.append("} ");
        }
        // trim drops the space after the last "}", so two settings give "{...} {...}".
        return sb.toString().trim();
    }
}
