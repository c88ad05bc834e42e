package app.control;

/**
 * Loads the stored curve (UI data) of one user EQ record from the buds while all EQ settings are
 * being read. The answer reaches PeqResultHandler, which appends the settings and resumes
 * LorvevelPeqControl.loadAllEqPayloads.
 */
public final class EqPayloadQueryThread extends Thread {
    public final LorvevelPeqControl control;
    public final int index;

    public EqPayloadQueryThread(LorvevelPeqControl control, int index) {
        super("EqPayloadQuery-" + index);
        this.control = control;
        this.index = index;
    }

    @Override
    public void run() {
        control.peqMgr.loadUiData(index, LorvevelPeqControl.getPeqRole());
    }
}
