package app.firmware;

import com.lorvevel.liblogger.LorvevelLogger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import anc.AncPacket;
import app.fota.relay.RelayHeader;
import app.fota2.FotaManager;
import fota.AgentCommand;
import fota.FotaStatus2;
import packet.CommandPacket;
import packet.CommandStatus;

/**
 * 描述: 固件升级（FOTA）的一个阶段：buildCommands 把本阶段的命令放进队列，start 之后逐条发出，
 * 每条回复由 parseStatus / handleResponse 记到对应命令上，全部成功即 isCompleted。
 * 转发给副耳的阶段（relay）设置 cmdHeader/cmdFooter，命令经 toPacket 包成转发包。
 * <p>
 * 同一个值在各阶段类里有不同的叫法，这里都保留：
 * 阶段名 stageName / name / commandName，命令 id commandId / cmdId，回复类型 expectedType / rspId，
 * 待发队列 commandQueue / cmdQueue / queue（同一个队列），已发命令 sentCommands / packetMap / commandMap（同一个表），
 * 阶段跳过表 stageCommands / skipStages（同一个表），动作 action / command / agentCommand。
 * 静态字段是一次升级过程共用的状态和设置。
 */
public abstract class FlashState implements OperationStatus {

    // ---- 一次升级共用的状态与设置 ----
    public static RelayHeader[] partitionInfos = new RelayHeader[0];
    public static int stepCount;
    public static boolean flashing;
    public static boolean restorePending;
    public static boolean needNotify = true;
    public static boolean delayedCmdEnabled;
    public static int delayedCmdLimit = 3000;
    public static int retryLimit = 3;
    public static int retryCount;
    public static int retryRound;
    /** 已发出、还没收到回复的命令数 */
    public static int sentCmdCount;
    /** 按角色（0 主耳，1 副耳）统计的擦除 / 写入命令数 */
    public static final int[] eraseTotals = new int[2];
    public static final int[] writeTotals = new int[2];
    public static final int[] flashCounts = new int[2];

    public final FotaManager fotaManager;
    public final FotaManager manager;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public String tag;

    public String stageName;
    public String name;
    public String commandName;
    public int commandId;
    public int cmdId;
    /** The reply type a command of this stage expects: a response (0x5B) unless the stage names another. */
    public int expectedType = 91;
    public int rspId;
    /** 转发时外层命令 id（0x0D01）和类型；为 0 表示不转发 */
    public int cmdHeader;
    public int cmdFooter;
    public boolean hasResponse = true;
    /** 本阶段作用于哪只耳机（0 主耳，1 副耳） */
    public int slot;
    public boolean forPartner;

    public AgentCommand action;
    public AgentCommand command;
    public AgentCommand agentCommand;
    public AgentCommand lastCommand = AgentCommand.None;
    public FotaStatus2 lastStatus = FotaStatus2.SUCCESS;
    public FotaStatus2 status = FotaStatus2.SUCCESS;
    public FotaStatus2 errorStatus;
    public FotaStatus2 fotaStatus;
    public String errorDetails;
    public int resultCode;
    public boolean errorOccurred;
    /** Reply wait in ms for this stage's commands; the manager's response timer runs with it. */
    public int timeout = 6000;

    public final ConcurrentLinkedQueue commandQueue = new ConcurrentLinkedQueue();
    public final ConcurrentLinkedQueue cmdQueue = commandQueue;
    public final ConcurrentLinkedQueue queue = commandQueue;
    public final ConcurrentLinkedQueue retryQueue = new ConcurrentLinkedQueue();
    public final Map<String, CommandPacket> sentCommands = new ConcurrentHashMap<>();
    public final Map<String, CommandPacket> packetMap = sentCommands;
    public final Map<String, CommandPacket> commandMap = sentCommands;
    public final Map<OperationStage, LinkedList> stageCommands = new ConcurrentHashMap<>();
    public final Map<OperationStage, LinkedList> skipStages = stageCommands;
    public OperationStage skipType = OperationStage.None;

    /** execute 后的第一条命令 */
    public CommandPacket packet;
    public Object commandPacket;

    public RelayHeader[] headers;
    public final List<Packet> packets = new LinkedList<>();
    public final int[] commandCounts = new int[2];
    public int expectedStep;
    public int stageNum;
    public int subNum;

    public volatile boolean waitingResp;
    public volatile boolean stopped;
    /** 正在发命令（整个升级共用） */
    public static volatile boolean isSending;
    /** 正在提交（整个升级共用） */
    public static boolean isDoingCommit;
    public boolean committing;
    public boolean detachResetSent;
    private boolean finished;

    public FlashState(FotaManager fotaManager) {
        this.fotaManager = fotaManager;
        this.manager = fotaManager;
        this.tag = getClass().getSimpleName();
    }

    /** 把本阶段要发的命令放进 commandQueue，并按键记到 sentCommands */
    public abstract void buildCommands();

    /** 阶段名：三种叫法里先设置的那个 */
    public final String label() {
        if (commandName != null) {
            return commandName;
        }
        if (stageName != null) {
            return stageName;
        }
        return name != null ? name : tag;
    }

    public final int requestId() {
        return commandId != 0 ? commandId : cmdId;
    }

    /** 期望的回复：转发阶段回复的是外层转发命令，其它阶段是本命令 */
    public boolean isExpectedResp(byte raceType, int raceId, byte[] data) {
        if (cmdHeader != 0) {
            // a relay's answer comes as the outer command (cmdHeader) of type cmdFooter
            return (raceType & 0xFF) == (cmdFooter & 0xFF) && raceId == cmdHeader;
        }
        int type = rspId != 0 ? rspId : expectedType;
        return (raceType & 0xFF) == (type & 0xFF) && raceId == requestId();
    }

    /** 转发包：外层为 0x0D01 命令，负载是对端（GetAvaDst 查到的 type, id）加内层命令的完整字节 */
    public AncPacket toPacket(CommandPacket inner) {
        device.DeviceEntry partner = fotaManager != null ? fotaManager.fotaInfo : null;
        return new AncPacket(inner, partner != null ? partner.type : 5, partner != null ? partner.value : 0);
    }

    /** 链接跳过关系：状态查询得出 stage 时，list 里的阶段不再执行 */
    public final void addStageCommand(OperationStage stage, FlashState next) {
        LinkedList list = stageCommands.get(stage);
        if (list == null) {
            list = new LinkedList();
            stageCommands.put(stage, list);
        }
        list.add(next);
    }

    /** 把命令放进队列，按阶段名记下（转发阶段覆盖它，先包成转发包） */
    public void enqueue(CommandPacket cmd) {
        commandQueue.offer(cmd);
        sentCommands.put(label(), cmd);
    }

    /** 把命令放进队列，按 key（例如地址）记下 */
    public void enqueue(CommandPacket cmd, String key) {
        commandQueue.offer(cmd);
        sentCommands.put(key, cmd);
    }

    /** 只生成命令（不发送），packet 是第一条 */
    public final void execute() {
        commandQueue.clear();
        sentCommands.clear();
        buildCommands();
        Object first = commandQueue.peek();
        commandPacket = first;
        packet = first instanceof CommandPacket ? (CommandPacket) first : null;
    }

    /** 开始本阶段：生成命令并全部发出 */
    public void start() {
        stopped = false;
        finished = false;
        errorOccurred = false;
        sentCmdCount = 0;
        retryRound = 0;
        if (headers == null) {
            headers = partitionInfos;
        }
        // 固件文件的各 4K 块由读取擦除状态的阶段放到管理器上，各阶段共用同一批 Packet
        if (packets.isEmpty() && fotaManager != null) {
            packets.addAll(fotaManager.flashPackets);
        }
        if (agentCommand == null) {
            agentCommand = action != null ? action : command;
        }
        // the stage's three names are one: a relay names itself after its base class has
        name = stageName = commandName = label();
        logger.d(tag, label() + " start");
        execute();
        // a detach-reset reboots the buds: the disconnect is expected, and the state they report next is read as after it
        if (detachResetSent && fotaManager != null) {
            flashing = true;
            fotaManager.pendingReset = true;
        }
        // all of the stage's commands go out at once; the replies come back in any order
        while (!commandQueue.isEmpty() && !stopped && !errorOccurred) {
            sendNext();
        }
        // a stage that gets no answer (a detach-reset) is done once sent: the next one goes on
        if (!hasResponse && !stopped && fotaManager != null && !fotaManager.commandQueue.isEmpty()) {
            finish();
            fotaManager.runNextStage();
        }
    }

    /** 发出下一条：先发需要重发的，再发队列里的 */
    public void sendNext() {
        if (stopped) {
            return;
        }
        Object next = retryQueue.poll();
        if (next == null) {
            next = commandQueue.poll();
        }
        if (!(next instanceof CommandPacket)) {
            return;
        }
        CommandPacket cmd = (CommandPacket) next;
        if (fotaManager == null || fotaManager.connection == null) {
            cmd.status = CommandStatus.Error;
            errorOccurred = true;
            return;
        }
        isSending = true;
        boolean sent = fotaManager.connection.sendPacket(cmd.build((byte) 0));
        isSending = false;
        cmd.status = sent ? CommandStatus.Sent : CommandStatus.Error;
        if (sent) {
            sentCmdCount++;
            waitingResp = hasResponse;
            lastCommand = agentCommand != null ? agentCommand : AgentCommand.None;
        }
    }

    /** 回复的状态字节在负载第一个字节（包头 6 字节之后）；交给 handleResponse 记到命令上 */
    public byte parseStatus(int raceId, byte raceType, byte[] data) {
        // a relay's answer carries (type, id) and then the partner's whole reply, which is read as the stage's own
        if (cmdHeader != 0 && data.length > 8) {
            data = Arrays.copyOfRange(data, 8, data.length);
        }
        byte code = data.length > 6 ? data[6] : (byte) 0xFF;
        CommandStatus result = handleResponse(raceId, data, code, 0);
        // the stage's progress: commands answered of the stage's commands
        stageNum = 0;
        for (CommandPacket cmd : sentCommands.values()) {
            stageNum += cmd.status == CommandStatus.Success ? 1 : 0;
        }
        subNum = sentCommands.size();
        if (result == CommandStatus.Error) {
            errorOccurred = true;
            // the stage's own reason (a low battery, no partner) when it names one
            status = errorStatus != null ? errorStatus : FotaStatus2.ERROR_STATUS;
            lastStatus = status;
        }
        return code;
    }

    /** 默认：按阶段名找到本阶段的命令，状态 0 成功，否则失败 */
    public CommandStatus handleResponse(int raceId, byte[] data, byte statusCode, int seq) {
        CommandPacket cmd = sentCommands.get(label());
        if (cmd == null) {
            return CommandStatus.Sent;
        }
        cmd.status = statusCode == 0 ? CommandStatus.Success : CommandStatus.Error;
        return cmd.status;
    }

    public boolean isRespStatusSuccess() {
        return !errorOccurred;
    }

    @Override
    public boolean isCompleted() {
        for (CommandPacket cmd : sentCommands.values()) {
            if (cmd.status != CommandStatus.Success) {
                return false;
            }
        }
        finish();
        return true;
    }

    @Override
    public boolean isErrorOccurred() {
        return errorOccurred;
    }

    /** 本阶段结束：不再等回复 */
    public void finish() {
        finished = true;
        waitingResp = false;
        logger.d(tag, label() + " finished");
    }

    public final boolean isFinished() {
        return finished;
    }

    /** 出错后清掉未发的命令 */
    public void clearOnError() {
        commandQueue.clear();
        retryQueue.clear();
        waitingResp = false;
    }

    public void stop() {
        stopped = true;
        waitingResp = false;
        commandQueue.clear();
        retryQueue.clear();
    }

    public void cancel() {
        stop();
        sentCommands.clear();
    }
}
