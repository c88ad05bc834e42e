// Stand-in for the earbud chip vendor's SDK (com.lorvevel.sdk, not served by any registry): a custom command
// for the earbud (raw RACE bytes) and the response type that answers it.
package com.lorvevel.sdk.api.message;

public class LorvevelCmdSettings {

    private byte[] command = new byte[0];
    private byte respType;

    public byte[] getCommand() {
        return command;
    }

    public void setCommand(byte[] command) {
        this.command = command == null ? new byte[0] : command;
    }

    public byte getRespType() {
        return respType;
    }

    public void setRespType(byte respType) {
        this.respType = respType;
    }
}
