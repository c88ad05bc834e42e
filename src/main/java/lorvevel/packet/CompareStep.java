package lorvevel.packet;

import app.fota.FotaManager;
import app.fota.stage.FotaCommand;

/**
 * Base of the FOTA stages that compare the partitions on the earbud with the image before they
 * are erased; commandType is the race id of their requests. The manager's progress counts these
 * stages in the span of the two-earbud phase.
 */
public abstract class CompareStep extends FotaCommand {

    public int commandType;

    protected CompareStep(FotaManager manager, int commandType) {
        super(manager);
        this.commandType = commandType;
    }
}
