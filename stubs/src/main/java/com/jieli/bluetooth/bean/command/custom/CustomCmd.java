// Stand-in for the JieLi RCSP Bluetooth SDK (com.jieli, not served by any registry): the custom (vendor data) command, opcode 0xFF.
package com.jieli.bluetooth.bean.command.custom;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

public class CustomCmd extends CommandBase {
    public static final int OP_CODE = 0xFF;

    public CustomCmd(CustomParam param) {
        super(OP_CODE);
        setParam(param);
    }

    @Override
    public CustomParam getParam() {
        return (CustomParam) super.getParam();
    }

    public void setParam(CustomParam param) {
        super.setParam(param);
    }
}
