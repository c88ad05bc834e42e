package app.peq.stage;

import model.PeqCoefResult;
import packet.CommandPacket;
import peq.PeqManager;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Real-time PEQ update: sends the generated coefficients straight to the DSP without saving them
 * (0x0E10: block count (2 bytes), 2 reserved bytes, then one block per sample rate).
 */
public final class PeqUpdateTask extends PeqStage {

    public final Map coefByRate;

    public PeqUpdateTask(PeqManager peqManager, Map coefByRate) {
        super(peqManager);
        this.coefByRate = coefByRate;
        this.tag = "PeqUpdateTask";
        this.cmdId = 0x0E10;
    }

    @Override
    public CommandPacket buildRequest() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int count = coefByRate == null ? 0 : coefByRate.size();
        out.write(count & 0xFF);
        out.write((count >> 8) & 0xFF);
        out.write(0);
        out.write(0);
        if (coefByRate != null) {
            for (Object coef : coefByRate.values()) {
                byte[] block = ((PeqCoefResult) coef).getPayload();
                out.write(block, 0, block.length);
            }
        }
        return buildPacket(out.toByteArray());
    }
}
