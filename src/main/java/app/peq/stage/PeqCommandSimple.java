package app.peq.stage;

import model.PeqData;
import packet.CommandPacket;
import peq.PeqManager;

/**
 * The short PEQ commands, chosen by kind:
 * 0 reclaim NV space (0x0A03, sent to the partner); 1 report the host audio save status (0x0E0B, 1);
 * 2 read the audio stream status (0x0E0C); 3 read the PEQ group count (0x0E0D); 4 read the running
 * PEQ group (0x0E0E); 5..8 reload an NV record into the DSP (0x0A0C with the key): 5 coefficients,
 * 6 UI record, 7 UI extension record, 8 PEQ path.
 */
public class PeqCommandSimple extends PeqStage {

    public static final int PEQ_PATH_KEY = 0xF2A0;
    public static final int AUDIO_PATH_KEY = 0xF2A1;

    public final int kind;
    /** The value a read returned (stream status, group count, running group), -1 before */
    public int value = -1;

    public PeqCommandSimple(PeqManager peqManager, int kind) {
        super(peqManager);
        this.kind = kind;
        this.tag = "PeqCommandSimple" + kind;
        switch (kind) {
            case 0:
                cmdId = 0x0A03;
                relay = true;
                break;
            case 1:
                cmdId = 0x0E0B;
                break;
            case 2:
                cmdId = 0x0E0C;
                break;
            case 3:
                cmdId = 0x0E0D;
                break;
            case 4:
                cmdId = 0x0E0E;
                break;
            default:
                cmdId = 0x0A0C;
                break;
        }
    }

    @Override
    public CommandPacket buildRequest() {
        PeqData data = peqManager.peqData;
        switch (kind) {
            case 1:
                return buildPacket(new byte[]{1});
            case 5:
                return buildPacket(data.coefPeqIndex.clone());
            case 6:
                return buildPacket(data.uiPeqIndex.clone());
            case 7:
                return buildPacket(data.uiExtPeqIndex.clone());
            case 8:
                return buildPacket(new byte[]{(byte) PEQ_PATH_KEY, (byte) (PEQ_PATH_KEY >> 8)});
            default:
                return buildPacket(null);
        }
    }

    @Override
    public void onPacketReceived(int raceId, byte[] packet, byte raceType, int status) {
        if (status == 0 && (kind == 2 || kind == 3 || kind == 4) && packet.length > 7) {
            value = packet[7] & 0xFF;
            if (kind == 4) {
                peqManager.peqData.runningCategoryId = value;
            }
        }
        super.onPacketReceived(raceId, packet, raceType, status);
    }
}
