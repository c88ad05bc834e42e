// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): a result or push message, its kind, content and
// whether it was pushed by the device rather than asked for.
package com.lorvevel.sdk.api.message;

import com.lorvevel.sdk.api.utils.LorvevelMessageID;

public class LorvevelBaseMsg {
    protected LorvevelMessageID messageId;
    protected Object msgContent;
    protected boolean push;

    public LorvevelBaseMsg() {
    }

    protected LorvevelBaseMsg(LorvevelMessageID messageId, Object content) {
        this.messageId = messageId;
        this.msgContent = content;
    }

    public LorvevelMessageID getMsgID() {
        return messageId;
    }

    public void setMessageId(LorvevelMessageID messageId) {
        this.messageId = messageId;
    }

    public Object getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(Object content) {
        this.msgContent = content;
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
    }
}
