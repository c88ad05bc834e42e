/*
 * Sends a two-byte request to switch a mode on or off, then reads the device's result byte from
 * the reply. The request is queued and also stored in requestMap under the stage name. onResponse
 * looks the packet up there, so send must run before a reply is handled. On success listeners are
 * told the requested state; on failure they are told the opposite one.
 */
package app.mmi;

import android.support.v4.media.c_2;
import packet.CommandPacket;
import packet.CommandStatus;
import com.lorvevel.liblogger.LorvevelLogger;
import mmi.MmiListenerManager;
import mmi.MmiManager;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class GameModeStage extends MmiStage {

    public final boolean enabled;

    public GameModeStage(MmiManager mmiManager, boolean enabled) {
        super(mmiManager);
        
        this.enabled = enabled;

        commandId = 4353;
        packetType = 91;
    }

    @Override
    public final void send() {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Only the first byte differs between on and off; the trailing zero is sent in both cases.
        if (enabled) {
            stream.write(-92);
            stream.write(0);
        } else {
            stream.write(-91);
            stream.write(0);
        }

        byte[] bytes = stream.toByteArray();

        CommandPacket commandPacket = new CommandPacket((byte) 90, commandId, bytes);
        this.requestQueue.offer(commandPacket);

        this.requestMap.put(stageName, commandPacket);
    }

    @Override
    public final void onResponse(int cmdId, byte[] resPayload, byte status, int packetType) {
        // Index 6 of the reply holds the result, so the payload must be at least seven bytes long;
        // only 0 counts as success.
        byte result = resPayload[6];

        LorvevelLogger logger = this.logger;

        String name = stageName;
        String resp = c_2.e("MmiStageSetGameMode resp status: ", status);

        logger.d(name, resp);

        Map map = this.requestMap;
        CommandPacket commandPacket = (CommandPacket) map.get(this.stageName);

        boolean isEnabled = this.enabled;
        MmiListenerManager manager = listenerMgr;

        // A failed reply leaves the stored packet's status as it was and reports !enabled, the
        // state before the request.
        if (result == 0) {
            manager.notifyGameMode(isEnabled);
            commandPacket.status = CommandStatus.Success;
        } else {
            manager.notifyGameMode(!isEnabled);
        }
    }
}
