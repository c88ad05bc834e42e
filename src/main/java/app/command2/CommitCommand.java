package app.command2;

import java.io.ByteArrayOutputStream;

import app.firmware.FlashState;
import app.fota2.FotaManager;
import fota.AgentCommand;
import packet.CommandPacket;

/**
 * Commits the written image on the agent (0x1C02): the partition count, then the recipient of
 * each partition. The earbud reboots into the new firmware afterwards.
 */
public class CommitCommand extends FlashState {
    public CommitCommand(FotaManager fotaManager) {
        super(fotaManager);
        stageName = "05_Commit";
        commandId = 0x1C02;
        expectedType = 0x5B;
        action = AgentCommand.Commit;
    }

    @Override
    public void buildCommands() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(headers.length);
        for (int i = 0; i < headers.length; i++) {
            out.write(headers[i].recipient);
        }
        enqueue(new CommandPacket((byte) 0x5A, 0x1C02, out.toByteArray()));
        isDoingCommit = true;
        committing = true;
    }
}
