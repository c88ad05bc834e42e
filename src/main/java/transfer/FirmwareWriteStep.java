package transfer;

import app.fota.FotaManager;
import app.fota.stage.FotaCommand;

/**
 * Base of the FOTA stages that write the image to flash in chunked packets (firmware.FirmwareWriteStep
 * points here); commandType is the race id of those packets. The manager's progress counts these
 * stages in the write span.
 */
public abstract class FirmwareWriteStep extends FotaCommand {

    /** The bytes of a chunk entry before its data: the size byte and the 4-byte index. */
    public static final int RESERVED = 1 + 4;

    public int commandType;

    protected FirmwareWriteStep(FotaManager manager, int commandType) {
        super(manager);
        this.commandType = commandType;
    }
}
