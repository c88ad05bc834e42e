package app.peq.stage;

import model.PeqData;
import packet.CommandPacket;
import peq.PeqManager;

/**
 * Writes one PEQ record to the connected earbud's NV storage (0x0A01: the NV key, low byte first,
 * then the data). AgentSaveTask sends the same write to the partner earbud.
 */
public class ClientSaveTask extends PeqStage {

    public final PeqSaveTarget target;

    public ClientSaveTask(PeqManager peqManager, PeqSaveTarget target) {
        super(peqManager);
        this.target = target;
        this.tag = getClass().getSimpleName() + "_" + target;
        this.cmdId = 0x0A01;
    }

    @Override
    public CommandPacket buildRequest() {
        PeqData data = peqManager.peqData;
        byte[] key;
        byte[] value;
        switch (target) {
            case SaveUiData:
                key = data.uiPeqIndex;
                value = data.uiDataPayload;
                break;
            case SaveUiExtData:
                key = data.uiExtPeqIndex;
                value = data.uiExtPayload;
                break;
            case SaveCoef:
                key = data.coefPeqIndex;
                value = data.coefPayload;
                break;
            case SavePeqPath:
                // The PEQ path: the record list (count, then the records)
                key = new byte[]{(byte) PeqCommandSimple.PEQ_PATH_KEY, (byte) (PeqCommandSimple.PEQ_PATH_KEY >> 8)};
                value = data.subContent != null ? data.subContent : new byte[]{0, 0};
                break;
            default:
                key = new byte[]{(byte) PeqCommandSimple.AUDIO_PATH_KEY, (byte) (PeqCommandSimple.AUDIO_PATH_KEY >> 8)};
                value = new byte[]{(byte) data.catId};
                break;
        }
        int len = value == null ? 0 : value.length;
        byte[] payload = new byte[2 + len];
        payload[0] = key[0];
        payload[1] = key[1];
        if (len > 0) {
            System.arraycopy(value, 0, payload, 2, len);
        }
        return buildPacket(payload);
    }
}
