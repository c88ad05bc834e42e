package model;

import app.peq.stage.PeqStage;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The state of the PEQ transfers, shared by PeqManager and its stages: the stage queue and the
 * running stage, the NV keys of the category being read or written (low byte first) and the
 * payloads built for the save stages.
 */
public final class PeqData {

    public static final Object instanceLock = new Object();
    public static PeqData instance;

    public final ConcurrentLinkedQueue stageQueue = new ConcurrentLinkedQueue();
    /** The same queue as stageQueue */
    public final ConcurrentLinkedQueue commandQueue = stageQueue;
    public PeqStage currentStage;

    /** NV key of the category's UI record (61184 + catId) and its UI extension record */
    public final byte[] uiPeqIndex = new byte[2];
    public final byte[] uiExtPeqIndex = new byte[2];
    /** NV key of the category's coefficient record (62076 + catId) */
    public final byte[] coefPeqIndex = new byte[2];
    /** The key a load reads from the partner */
    public byte[] loadPayload = new byte[2];

    public byte[] uiDataPayload;
    public byte[] uiExtPayload;
    public byte[] coefPayload;
    /** Raw coefficient-record list read from the earbud, and the records parsed from it */
    public byte[] eqRecordData;
    public List<EqRecord> eqRecordList = new LinkedList<>();
    /** PEQ group currently running on the earbud, -1 until read */
    public int runningGroup = -1;
    public int catId;

    public static PeqData getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new PeqData();
            }
            return instance;
        }
    }

    /** Selects the category: sets the UI, UI-extension and load keys from it. */
    public void setCatId(int catId) {
        this.catId = catId;
        int ui = 61184 + catId;
        uiPeqIndex[0] = (byte) ui;
        uiPeqIndex[1] = (byte) (ui >> 8);
        int ext = 61440 + catId;
        uiExtPeqIndex[0] = (byte) ext;
        uiExtPeqIndex[1] = (byte) (ext >> 8);
        loadPayload = new byte[]{uiPeqIndex[0], uiPeqIndex[1]};
    }

    public byte[] getEqRecordData() {
        return eqRecordData;
    }

    /** The record at a 0-based position, or null */
    public EqRecord getRecord(int position) {
        List<EqRecord> list = eqRecordList;
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** 1-based position of the record of the category, or -1 */
    public int indexOfCategory(int catId) {
        List<EqRecord> list = eqRecordList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).catID == catId) {
                return i + 1;
            }
        }
        return -1;
    }

    /** Same as reset() */
    public void clear() {
        reset();
    }

    /** Same as reset() */
    public void clearStages() {
        reset();
    }

    /** Drops the queued and the running stage and the built payloads. */
    public void reset() {
        stageQueue.clear();
        currentStage = null;
        uiDataPayload = null;
        uiExtPayload = null;
        coefPayload = null;
    }
}
