package packet;

/**
 * 描述: RACE 命令包（command.CommandPacket、packet.CommandPacket 都指向这里）。
 * 线上格式：头 0x05（可叠加标志位），类型（0x5A 需回复的命令，0x5B 回复，0x5C 无需回复，0x5D 通知），
 * 长度（小端 2 字节，= 2 + 负载长度），命令 id（小端 2 字节），负载。
 */
public class CommandPacket {

    public static final byte HEAD = 0x05;
    public static final byte TYPE_CMD = 0x5A;
    public static final byte TYPE_RESP = 0x5B;
    public static final byte TYPE_CMD_NO_RESP = 0x5C;
    public static final byte TYPE_IND = 0x5D;

    /** 链路可发下一包（停止升级时清掉） */
    public static volatile boolean ready = true;
    /** 有包已发出、回复未到 */
    public static volatile boolean pending;
    /** 有需要回复的命令在等回复（单耳升级流程用） */
    public static volatile boolean awaitingResponse;
    /** 升级流程在进行中 */
    public static volatile boolean fotaRunning;

    public byte type;
    public int raceId;
    public byte[] payload;

    /** 发送状态 */
    public CommandStatus status = CommandStatus.NotSend;
    /** 部分阶段单独记录的回复状态 */
    public CommandStatus state = CommandStatus.NotSend;
    /** 已重发次数 */
    public int retryCount;
    /** 分块写入时该包第一块的序号 */
    public byte[] index;
    /** 按地址发送的包记录的地址（十六进制文本） */
    public String address;

    public CommandPacket(byte type, int raceId, byte[] payload) {
        this.type = type;
        this.raceId = raceId;
        this.payload = payload;
    }

    /** 需回复的命令，负载稍后设置 */
    public CommandPacket(int raceId) {
        this(TYPE_CMD, raceId, null);
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setData(byte[] data) {
        this.payload = data;
    }

    public byte[] getPayload() {
        return payload;
    }

    /** 命令类型要求设备回复 */
    public boolean needsResponse() {
        return type == TYPE_CMD;
    }

    public boolean isResponseRequired() {
        return needsResponse();
    }

    /** 编成线上字节，flag 叠加到头字节上 */
    public byte[] build(byte flag) {
        int len = payload == null ? 0 : payload.length;
        byte[] out = new byte[6 + len];
        out[0] = (byte) (HEAD | flag);
        out[1] = type;
        out[2] = (byte) ((len + 2) & 0xFF);
        out[3] = (byte) (((len + 2) >> 8) & 0xFF);
        out[4] = (byte) (raceId & 0xFF);
        out[5] = (byte) ((raceId >> 8) & 0xFF);
        if (len > 0) {
            System.arraycopy(payload, 0, out, 6, len);
        }
        return out;
    }

    public byte[] toBytes(byte flag) {
        return build(flag);
    }

    public byte[] encode() {
        return build((byte) 0);
    }

    public byte[] getData() {
        return build((byte) 0);
    }

    @Override
    public String toString() {
        return "CommandPacket{type=0x" + Integer.toHexString(type & 0xFF) + ", id=0x" + Integer.toHexString(raceId)
                + ", status=" + status + ", retry=" + retryCount + "}";
    }
}
