package anc;

import packet.CommandPacket;

/**
 * 描述: 降噪 / NV 相关的 RACE 命令包。
 * 单个参数：DSP 与对端的命令，按参数取命令号（0 恢复 DSP 0x0E02，1 暂停 DSP 0x0E01，3 查可用目标即对端耳机
 * 0x0D00），无负载；字节数组：降噪命令 0x0E06，负载原样；
 * (nvKey, 数据, 类型)：写 NV 命令 0x0A01，负载为 nvKey（小端 2 字节）加数据。
 */
public class AncPacket extends CommandPacket {

    public static final int ANC_ID = 0x0E06;
    public static final int NV_WRITE_ID = 0x0A01;

    /** 写入的 NV key，非 NV 包为 -1 */
    public final int nvKey;
    /** 调用方给的包类别 */
    public final int kind;

    /** 中继 0x0D01：把 inner 整包（线上字节）转给 (dstType, dstId) 指定的对端耳机 */
    public static final int RELAY_ID = 0x0D01;

    public AncPacket(CommandPacket inner, byte dstType, byte dstId) {
        super(TYPE_CMD, RELAY_ID, null);
        this.nvKey = -1;
        this.kind = 3;
        byte[] raw = inner.build((byte) 0);
        byte[] body = new byte[2 + raw.length];
        body[0] = dstType;
        body[1] = dstId;
        System.arraycopy(raw, 0, body, 2, raw.length);
        setPayload(body);
    }

    public static final int RESUME_DSP_ID = 0x0E02;
    public static final int SUSPEND_DSP_ID = 0x0E01;
    public static final int GET_AVA_DST_ID = 0x0D00;

    public AncPacket(int command) {
        super(TYPE_CMD, command == 0 ? RESUME_DSP_ID : command == 1 ? SUSPEND_DSP_ID : GET_AVA_DST_ID, null);
        this.nvKey = -1;
        this.kind = 0;
    }

    public AncPacket(byte[] payload) {
        super(TYPE_CMD, ANC_ID, payload);
        this.nvKey = -1;
        this.kind = 1;
    }

    public AncPacket(int nvKey, byte[] data, int kind) {
        super(TYPE_CMD, NV_WRITE_ID, null);
        this.nvKey = nvKey;
        this.kind = kind;
        int len = data == null ? 0 : data.length;
        byte[] body = new byte[2 + len];
        body[0] = (byte) (nvKey & 0xFF);
        body[1] = (byte) ((nvKey >> 8) & 0xFF);
        if (len > 0) {
            System.arraycopy(data, 0, body, 2, len);
        }
        setPayload(body);
    }
}
