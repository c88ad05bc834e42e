// Stand-in for the JieLi RCSP Bluetooth SDK (com.jieli, not served by any registry): one RCSP command or response: its opcode, the
// status the device answered with (0 is success) and its parameter.
package com.jieli.bluetooth.bean.base;

public class CommandBase {
    private final int opCode;
    private int status;
    private Object param;

    public CommandBase(int opCode) {
        this.opCode = opCode;
    }

    public int getId() { return opCode; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Object getParam() { return param; }
    public void setParam(Object param) { this.param = param; }
}
