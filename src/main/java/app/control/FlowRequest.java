/*
 * Immutable request record that LorvevelSdkManager queues and routes by its action, carrying the
 * message ID and listener for the reply.
 */
package app.control;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;

import java.util.HashMap;

public final class FlowRequest {
    public final CommandType action;
    public final LorvevelMessageID messageID;
    /**
     * Only mutable field; left null by the three-argument constructor, so handlers of
     * parameterless actions must not rely on it.
     */
    public HashMap params;
    public final LorvevelDeviceListener listener;

    public FlowRequest(CommandType action, LorvevelMessageID messageId, LorvevelDeviceListener listener) {
        this.action = action;
        this.messageID = messageId;
        this.listener = listener;
    }

    public FlowRequest(CommandType action, LorvevelMessageID messageID, HashMap params, LorvevelDeviceListener listener) {
        this.action = action;
        this.messageID = messageID;
        this.listener = listener;
        this.params = params;

    }
}
