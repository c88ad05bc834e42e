package lorvevel.packet;

import app.fota.FotaManager;
import app.fota.stage.FotaCommand;

/**
 * Base of the FOTA stages that address a buffer of the earbud by sub-command (SubCommandRequest);
 * the request is sent under the stage's packetId.
 */
public abstract class FotaTask extends FotaCommand {

    protected FotaTask(FotaManager manager) {
        super(manager);
    }
}
