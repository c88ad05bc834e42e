/*
 * A Consumer whose action depends on its kind. Kind 0 adds the UUID inside each ParcelUuid it
 * receives to the list given at construction, so the caller's list fills as accept runs.
 */
package callback;

import android.os.ParcelUuid;
import android.support.v4.media.c_2;

import checks.AppContext;

import java.util.List;
import java.util.function.Consumer;

import presets.ChangeListener;

import viewholder.AiChatTextViewHolder;

public final class UuidCollector implements Consumer {
    public final int kind;
    public final List uuids;

    public UuidCollector(int kind, List uuids) {
        this.kind = kind;
        this.uuids = uuids;
    }

    @Override
    public final void accept(Object o) {
        int i = this.kind;
        List list = this.uuids;
        switch (i) {
            case 0:
                list.add(((ParcelUuid) o).getUuid());
                break;
            // Kinds 1 to 3 always end by throwing a NullPointerException.
            case 1: {
                c_2.w(o);
                ChangeListener preset = ChangeListener.AVAILABLE_PRE_SETS;
                throw null;
            }
            case 2: {
                c_2.w(o);
                ChangeListener preset = ChangeListener.AVAILABLE_PRE_SETS;
                throw null;
            }
            case 3:
                c_2.w(o);
                AppContext.checkParameter(list, "$categories");
                throw null;
            // Default kinds only touch the argument, so a null argument throws
            // NullPointerException and nothing is collected.
            default:
                ((AiChatTextViewHolder) o).getClass();
                break;
        }
    }
}
