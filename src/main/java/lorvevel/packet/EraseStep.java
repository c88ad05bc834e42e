package lorvevel.packet;

import app.fota.FotaManager;
import app.fota.stage.FotaCommand;

/**
 * Base of the FOTA stages that erase flash before it is written; commandType is the race id of
 * the chunked packets it sends. The manager's progress counts these stages in the write span.
 */
public abstract class EraseStep extends FotaCommand {

    public int commandType;

    protected EraseStep(FotaManager manager, int commandType) {
        super(manager);
        this.commandType = commandType;
    }
}
