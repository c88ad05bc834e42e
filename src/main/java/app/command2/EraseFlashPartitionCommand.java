/*
 * Turns each valid, not yet sent firmware packet into one erase command that lists every header,
 * queues it keyed by the string form of the packet's header, and matches replies back to those
 * commands. buildCommands must run first, since handleResponse and isCompleted read the
 * sentCommands map it fills; the stage ends once every tracked command reports success.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import packet.CommandPacket;
import packet.CommandStatus;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import app.firmware.Packet;
import app.fota2.FotaManager;
import fota.AgentCommand;
import util.ByteUtils;

public class EraseFlashPartitionCommand extends FlashState {
    /**
     * Slot of commandCounts where buildCommands tallies the commands it queued.
     */
    public int peerIdx = DeviceRole2.AGENT.getId();

    public EraseFlashPartitionCommand(final FotaManager fotaManager) {
        super(fotaManager);
        this.stageName = "11_EraseFlashPartition";
        this.commandId = 1028;
        this.expectedType = 93;
        action = AgentCommand.ErasePartition;
    }

    @Override
    public final void buildCommands() {
        commandCounts[peerIdx] = 0;
        // Reversed here and restored afterwards, so commands are queued from the last packet back
        // to the first.
        Collections.reverse(packets);
        for (Packet p : packets) {
            if (p.valid && !p.sent) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // entry count
                outputStream.write(headers.length);

                try {
                    for (int i = 0; i < headers.length; i++) {
                        outputStream.write(headers[i].recipient);
                        outputStream.write(headers[i].storageType);
                        outputStream.write(p.header);
                        // With two headers the payload is one count byte and then two entries,
                        // each holding recipient, storage type, this packet's header bytes and its
                        // length.
                        outputStream.write(ByteUtils.intToBytes(p.length));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                byte[] payload = outputStream.toByteArray();
                CommandPacket cmd = new CommandPacket((byte) 90, 1028, null);
                cmd.setPayload(payload);
                // Equal header bytes share one map slot, so only the later packet is tracked.
                enqueueKeyed(cmd, ByteUtils.bytesToString(p.header));

                commandCounts[peerIdx]++;
            }
        }
        Collections.reverse(packets);
        commandQueue.size();
    }

    @Override
    public final CommandStatus handleResponse(int commandId, byte[] data, byte statusCode, int seqId) {
        logger.d(stageName, "resp status: " + statusCode);
        // The key is bytes 10 to 13 of the reply; copyOfRange throws for data under 10 bytes and
        // zero-pads a shorter tail.
        byte[] recvExtension = Arrays.copyOfRange(data, 10, 14);
        String recvExtensionStr = ByteUtils.bytesToString(recvExtension);
        CommandPacket cmd = sentCommands.get(recvExtensionStr);
        if (cmd != null) {
            if ((statusCode == 0) || (statusCode == (byte) 0xD0) || (statusCode == (byte) 0xD1)) {
                cmd.status = CommandStatus.Success;
            } else {
                cmd.status = CommandStatus.Error;
            }
            return cmd.status;
        } else {
            // Replies with an unknown key change no command.
            return CommandStatus.Sent;
        }
    }

    @Override
    public final boolean isCompleted() {
        for (Map.Entry<String, CommandPacket> cmd: sentCommands.entrySet()) {
            if (cmd.getValue().status != CommandStatus.Success) {
                logger.d(stageName, "addr is not resp yet: " + cmd.getValue().address);
                return false;
            }
        }
        // An empty map skips the loop, so finish still runs.
        finish();
        return true;
    }

    public void enqueueKeyed(CommandPacket cmd, String commandKey) {
        commandQueue.offer(cmd);
        sentCommands.put(commandKey, cmd);
    }
}
