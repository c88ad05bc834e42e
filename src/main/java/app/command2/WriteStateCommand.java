/*
 * Sends a per-recipient state write in one of two modes chosen by the constructor. Mode 0 is the
 * commit stage: it lists recipient ids, sets committing, judges the reply itself and then waits
 * for the device to disconnect. Mode 1 adds a two-byte timeout per recipient and leaves reply
 * handling to FlashState. Both modes queue one packet under stageName, which handleResponse looks
 * up, so buildCommands must run first.
 */
package app.command2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import packet.CommandPacket;
import packet.CommandStatus;
import app.firmware.FlashState;
import app.fota2.LorvevelFotaManager;
import app.fota2.FotaManager;
import fota.FotaStatus2;
import util.ByteUtils;

public class WriteStateCommand extends FlashState{
    public final int timeout;
    /**
     * 0 selects the commit path and 1 the timed write; any value other than 0 takes the timed
     * branches.
     */
    public final int mode;


    public WriteStateCommand(final FotaManager fotaManager, final int timeoutMs){
        super(fotaManager);
        mode = 1;
        stageName = "WriteState";
        commandId = 7174;
        expectedType = 0x5D;
        timeout = timeoutMs;
    }

    public WriteStateCommand(final LorvevelFotaManager flashManager){
        super(flashManager);
        mode = 0;
        // In mode 0 this value is only used as the disconnect wait in isErrorOccurred.
        timeout = 15000;
        stageName = "05_Commit";
        commandId = 7170;
        expectedType = 0x5B;
    }

    @Override
    public final void buildCommands(){
        ByteArrayOutputStream outputStream = null;
        switch (mode) {
            case 0: {
                outputStream = new ByteArrayOutputStream();
                // entry count, then one id per entry
                outputStream.write(headers.length);
                for (int i = 0; i < headers.length; i++) {
                    outputStream.write(headers[i].recipient);
                }
                byte[] payload = outputStream.toByteArray();
                CommandPacket cmd = new CommandPacket((byte) 90, 7170, payload);
                enqueue(cmd);
                committing = true; // Start committing!
                break;
            } default: {
                outputStream = new ByteArrayOutputStream();
                // entry count, then id and timeout per entry
                outputStream.write(headers.length);
                for (int i = 0; i < headers.length; i++) {
                    outputStream.write(headers[i].recipient);
                    try {
                        // The timeout is cast to short, so values above 32767 wrap: 40000 becomes
                        // -25536 before being turned into bytes.
                        byte[] timeoutArray = ByteUtils.shortToBytes((short) (timeout));
                        outputStream.write(timeoutArray);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                byte[] payload = outputStream.toByteArray();
                CommandPacket cmd = new CommandPacket((byte) 90, 7174, payload);
                enqueue(cmd);
                break;
            }
        }
    }

    @Override
    public final CommandStatus handleResponse(int commandId, byte[] data, byte statusCode, int seqId) {
        switch (mode) {
            case 0: {
                logger.d(stageName,"resp status: " + statusCode);
                // Relies on buildCommands having stored the packet under stageName.
                CommandPacket cmd = sentCommands.get(stageName);
                // 0 and the codes 0xD0 and 0xD1 all count as success, the same rule the erase
                // stage applies.
                if ((statusCode == 0) || (statusCode == (byte) 0xD0) || (statusCode == (byte) 0xD1)) {
                    cmd.status = CommandStatus.Success;
                } else {
                    cmd.status = CommandStatus.Error;
                    // Any failure ends the commit, but only 0x15 marks the whole update as failed
                    // through errorOccurred.
                    committing = false;

                    if (statusCode == 0x15) { // low battery
                        errorOccurred = true;
                        fotaStatus = FotaStatus2.BATTERY_LOW;
                    }
                }
                return cmd.status;
            } default: {
                return super.handleResponse(commandId, data, statusCode, seqId);
            }
        }
    }

    @Override
    public final boolean isErrorOccurred() {
        switch (mode) {
            case 0: {
                // Wait for the disconnect event
                if (!errorOccurred) {
                    logger.d(stageName, "wait for disconnected event with timeout 15 sec");
                    // Skipped once an error is recorded, so a failed commit returns at once
                    // instead of blocking for the disconnect.
                    manager.waitForDisconnect(timeout);
                }
                return errorOccurred;
            } default: {
                return errorOccurred;
            }
        }
    }

    /**
     * Both branches queue the packet and track it under stageName, so a repeat call replaces the
     * tracked entry.
     */
    public void enqueue(CommandPacket cmd) {
        switch (mode) {
            case 0: {
                commandQueue.offer(cmd);
                sentCommands.put(stageName, cmd);
                break;
            } default: {
                commandQueue.offer(cmd);
                sentCommands.put(stageName, cmd);
                break;
            }
        }
    }
}
