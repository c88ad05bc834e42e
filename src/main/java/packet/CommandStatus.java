package packet;

/**
 * 描述: 一条命令包的发送状态（command.CommandStatus、packet.CommandStatus 都指向这里）。
 * NotSend 等待发送，Sent 已发出等待回复，Success 收到成功回复，Error 回复失败（可重发）。
 */
public enum CommandStatus {
    NotSend,
    Sent,
    Success,
    Error
}
