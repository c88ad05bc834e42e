package race;

import packet.CommandPacket;

/**
 * 描述: 升级流程里按地址或阶段记录的 RACE 命令，带“已收到回复”标记
 */
public class RaceCommand2 extends CommandPacket {

    /** 为 true 时只处理头字节带 0x10 标志的包 */
    public static volatile boolean enabled;
    /** 当前一轮命令全部完成 */
    public static volatile boolean completed;

    private boolean done;

    public RaceCommand2(byte type, int raceId, byte[] payload) {
        super(type, raceId, payload);
    }

    public static boolean isFlagCheckEnabled() {
        return enabled;
    }

    /** Data of the partition this command is about (erase commands). */
    public byte[] partitionBytes;

    public boolean isDone() {
        return done;
    }

    public void markDone() {
        done = true;
        status = packet.CommandStatus.Success;
    }

    public boolean isResponded() {
        return done;
    }

    public void markResponded() {
        markDone();
    }

    public boolean isReceived() {
        return done;
    }

    public void markReceived() {
        markDone();
    }
}
