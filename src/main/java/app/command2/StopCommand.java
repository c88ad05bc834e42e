/*
 * Builds and queues a single cancel command whose payload lists the extension bytes, each followed
 * by the separator byte.
 */
package app.command2;

import java.io.ByteArrayOutputStream;

import packet.CommandPacket;
import app.firmware.FlashState;
import app.fota2.FotaManager;
import fota.AgentCommand;

public class StopCommand extends FlashState {
    public CommandPacket cmd;
    public final byte[] originExtension;

    public final byte zero;

    public StopCommand(final FotaManager fotaManager, byte[] extension, final byte separator) {
        super(fotaManager);
        stageName = "06_Stop";
        commandId = 7171;
        expectedType = 93;
        originExtension = extension;
        zero = separator;
        action = AgentCommand.Cancel;
    }

    @Override
    public final void buildCommands()
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        outputStream.write(7);
        // The count goes out as one byte, so only its low eight bits survive; for extension {a, b}
        // and separator s the payload is 7, 2, a, s, b, s.
        outputStream.write(originExtension.length);
        for(int i = 0; i<originExtension.length; i++)
        {
            outputStream.write(originExtension[i]);
            outputStream.write(zero);
        }
        byte[] payload = outputStream.toByteArray();
        cmd = new CommandPacket((byte) 90, 7171, null);
        cmd.setPayload(payload);
        enqueue(cmd);
    }

    public void enqueue(CommandPacket cmd)
    {
        commandQueue.offer(cmd);
        // Keyed by stage name, so a second call replaces the tracked command while both stay
        // queued.
        sentCommands.put(stageName, cmd);
    }
}
