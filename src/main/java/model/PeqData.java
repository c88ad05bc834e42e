package model;

import com.lorvevel.liblogger.LorvevelLogger;

import app.peq.stage.PeqStage;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The state of the PEQ transfers, shared by PeqManager and its stages: the stage queue and the
 * running stage, the NV keys of the category being read or written (low byte first), the payloads
 * built for the save stages, and the PEQ path content (a 2-byte record count, then records that
 * start with a 2-byte band count and carry their NV index at bytes 4..5) with the records parsed
 * from it.
 */
public final class PeqData {

    public static final Object instanceLock = new Object();
    public static PeqData instance;

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final ConcurrentLinkedQueue stageQueue = new ConcurrentLinkedQueue();
    /** The same queue as stageQueue */
    public final ConcurrentLinkedQueue commandQueue = stageQueue;
    public PeqStage currentStage;

    /** NV key of the category's UI record (61184 + catId) and its UI extension record (61440 + catId) */
    public final byte[] uiPeqIndex = new byte[2];
    public final byte[] uiExtPeqIndex = new byte[2];
    /** NV key of the category's coefficient record (62076 + catId) */
    public final byte[] coefPeqIndex = new byte[2];
    /** The key the partner's UI record is loaded from, and the key a UI extension record is loaded from */
    public byte[] loadPayload = new byte[2];
    public byte[] loadTarget = new byte[2];

    public byte[] uiDataPayload;
    public byte[] uiExtPayload;
    public byte[] coefPayload;
    /** The UI extension record last read */
    public PeqHeader uiExtData;

    /** The PEQ path content, and the content as first loaded (to reset to) */
    public byte[] subContent;
    public byte[] backupData;
    public LinkedList<EqRecord> records = new LinkedList<>();
    /** 1-based position of the record the earbud runs (0 = default EQ), -1 until read */
    public int runningCategoryId = -1;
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
        loadTarget = new byte[]{uiExtPeqIndex[0], uiExtPeqIndex[1]};
    }

    /** Same as setCatId (the NV offset of a category is its number) */
    public void setNvOffset(int offset) {
        setCatId(offset);
    }

    public byte[] getEqRecordData() {
        return subContent;
    }

    public byte[] getSubContent() {
        return subContent;
    }

    /** Stores the PEQ path content; the first content stored is kept as the backup. */
    public void setSubContent(byte[] content) {
        if (backupData == null && content != null) {
            backupData = content.clone();
        }
        subContent = content;
    }

    public byte[] getRawBytes() {
        return subContent;
    }

    public void setRawBytes(byte[] content) {
        setSubContent(content);
    }

    /** The record at a 0-based position, or null */
    public EqRecord getRecord(int position) {
        List<EqRecord> list = records;
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** 1-based position of the record of the category, or -1 */
    public int indexOfCategory(int categoryId) {
        List<EqRecord> list = records;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).categoryId == categoryId) {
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
