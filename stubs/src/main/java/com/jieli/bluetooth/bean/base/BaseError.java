// Stand-in for the JieLi RCSP Bluetooth SDK (not served by any registry): an error of an RCSP
// operation, with its code, the opcode it concerns and a message.
package com.jieli.bluetooth.bean.base;

public class BaseError {

    private int code;
    private int subCode;
    private int opCode;
    private String message;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public BaseError(int code, int subCode, String message) {
        this(code, message);
        this.subCode = subCode;
    }

    public int getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getOpCode() {
        return opCode;
    }

    public BaseError setOpCode(int opCode) {
        this.opCode = opCode;
        return this;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode + ", message='" + message + "'}";
    }
}
