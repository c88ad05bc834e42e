package transfer;

import app.fota.FotaManager;
import app.fota.stage.FotaCommand;

/**
 * Base of the FOTA stages that pass the image on to the partner earbud; commandType is the race
 * id of their packets. The manager's progress counts these stages in the span of the two-earbud
 * phase.
 */
public abstract class FirmwareTransferStep extends FotaCommand {

    public int commandType;

    protected FirmwareTransferStep(FotaManager manager, int commandType) {
        super(manager);
        this.commandType = commandType;
    }
}
