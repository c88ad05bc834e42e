/*
 * Drives PEQ operations on a connected device by building byte payloads and queuing stage objects
 * that run one at a time. The load, replace and group-index methods fill peqData.stageQueue under
 * queueLock and then call pollStage, which starts the head stage only when no stage is current.
 * The save methods only queue stages, so the caller must start the queue afterwards. generateCoefs
 * turns enabled EQ points into per-rate coefficients through NativePeq, and sendSaveCoef packs
 * them. A single response timer guarded by timerLock can be restarted or stopped, and destroy
 * unregisters from the host and clears the shared listeners.
 */
package peq;

import com.lorvevel.libNativePeq.NativePeq;
import com.lorvevel.liblogger.LorvevelLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.lorrodor.RacePacketDispatcher;
import app.lorrodor.HostEventHandler;
import app.lorrodor.ResponseTimeoutTask;

import host.DeviceConnection;

import audio.SampleRate;

import model.PeqCoefResult;
import model.PeqData;
import model.PeqHeader;
import model.EqPoint;
import model.EqRecord;
import model.EqSetting;

import util.ByteUtils;

import app.peq.stage.AgentSaveTask;
import app.peq.stage.ClientSaveTask;
import app.peq.stage.CoefSaveDoneTask;
import app.peq.stage.HostAudioSaveStatusStage;
import app.peq.stage.LoadUiDataRelayStage;
import app.peq.stage.LoadUiDataStage;
import app.peq.stage.LoadUiExtDataRelayStage;
import app.peq.stage.LoadUiExtDataStage;
import app.peq.stage.ModuleIdQueryStage;
import app.peq.stage.PathDoneTask;
import app.peq.stage.PeqCommandOffset;
import app.peq.stage.PeqCommandSimple;
import app.peq.stage.PeqSaveTarget;
import app.peq.stage.PeqStage;
import app.peq.stage.UiDataDoneTask;
import app.peq.stage.UiExtDoneTask;

public final class PeqManager {
    public final PeqData peqData;
    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    public final PeqListenerMgr listenerMgr;
    /**
     * Maps each SampleRate to its PeqCoefResult; every generateCoefs call rebuilds it, and
     * sendSaveCoef reads it.
     */
    public HashMap coefByRate;
    /**
     * Maps SampleRate to a rate in Hz as a double. The constructor fills two entries, 44100 and
     * 48000, and generateCoefs runs once per entry.
     */
    public Map sampleRates;
    /** The connected chip's name, set by LorvevelSdkManager each time the PEQ control is handed out. */
    public String chipName;
    public static int cmdBaseRead = 62003;
    public static int cmdBaseWrite = 62004;
    /**
     * Static and mutable, so a change affects every manager. parseEqRecords and sendSaveCoef add
     * 28 plus a category to it; with 62048, offsets 28 to 31 give 62076 to 62079.
     */
    public static int cmdBase = 62048;
    /** The same base as cmdBase */
    public static final int nvKeyBase = 62048;
    /**
     * Delay in milliseconds before the response timer fires, passed to Timer.schedule.
     */
    public int respTimeout = 2000;
    public Timer rspTimer;
    public ResponseTimeoutTask rspTimerTask;
    public String label;
    /**
     * The operation in flight, set by loadUiData, replacePeqSetting and setGroupIdx, and passed to
     * dispatchEnd on failure.
     */
    public PeqOperation currentOp;
    public final DeviceConnection host;
    public boolean busy = false;
    /**
     * Guards filling stageQueue and starting its head. The lock is reentrant, so pollStage can
     * take it again from a method that already holds it.
     */
    public final ReentrantLock queueLock = new ReentrantLock();
    /** The same lock as queueLock */
    public final ReentrantLock lock = queueLock;
    /**
     * Guards rspTimer and rspTimerTask.
     */
    public final ReentrantLock timerLock = new ReentrantLock();
    /** The module status the module-id query returned */
    public byte moduleStatus;

    public PeqManager(DeviceConnection host) {
        synchronized (PeqListenerMgr.class_lock) {
            if (PeqListenerMgr.instance == null) {
                PeqListenerMgr.instance = new PeqListenerMgr();
            }
        }

        this.listenerMgr = PeqListenerMgr.instance;
        RacePacketDispatcher racePacketCallback = new RacePacketDispatcher(8, this);
        HostEventHandler hostEventHandler = new HostEventHandler(8, this);
        this.sampleRates = new Hashtable();
        this.sampleRates.put(SampleRate.R441, 44100.0D);
        this.sampleRates.put(SampleRate.R48, 48000.0D);
        // Each new manager replaces the shared PeqData with a freshly constructed one; a previous
        // manager keeps its own reference to the old instance.
        synchronized (PeqData.instanceLock) {
            PeqData.instance = new PeqData();
        }
        this.peqData = PeqData.getInstance();
        this.host = host;
        // Both registrations use the key "LorvevelPeqMgr", which destroy uses to unregister them.
        this.host.registerHostListener("LorvevelPeqMgr", hostEventHandler);
        this.host.registerRacePacketListener("LorvevelPeqMgr", racePacketCallback);
    }

    public final void destroy() {
        this.logger.d("LorvevelPeqMgr", "destroy()");

        try {
            // Stopped before unregistering, so a pending timeout task is cancelled.
            this.stopRspTimer();
            if (this.host != null) {
                this.host.unregisterModule("LorvevelPEQ");
                this.host.unregisterListener("LorvevelPeqMgr");
                this.host.unregisterCallback("LorvevelPeqMgr");
            }

            PeqListenerMgr mgr = this.listenerMgr;
            mgr.logger.d("LorvevelPeqListenerMgr", "clearListener");
            // This is the monitor every dispatch holds, so the clear waits for a dispatch in
            // progress. The map is shared by all managers, so this removes their listeners as
            // well.
            synchronized (mgr) {
                mgr.listeners.clear();
                mgr.logger.d("LorvevelPeqListenerMgr", "cleared");
            }
        } catch (Exception e) {
            this.logger.e(e);
        }

    }

    /**
     * Rebuilds peqData.records from the raw record data, which holds a two-byte count followed by
     * variable-length records.
     */
    public final void parseEqRecords() {
        byte[] cmd = this.peqData.getEqRecordData();
        // With no data, or fewer than two bytes, the existing record list is kept unchanged.
        if (cmd != null && cmd.length >= 2) {
            // Uses the same byte order as the index and length reads below: the later byte is the
            // first argument to bytesToInt.
            int recordCount_short = ByteUtils.bytesToInt(cmd[1], cmd[0]);
            LinkedList<EqRecord> recordList = new LinkedList();
            int pos = 2;
            int i = 0;

            // Stops after the declared count, or when fewer than six bytes remain at pos, since
            // the length and index fields reach pos + 5. The pos >= 0 check ends the walk if the
            // advance overflows int.
            while(i < recordCount_short && pos >= 0 && pos + 6 <= cmd.length) {
                EqRecord record = new EqRecord();
                byte payloadLength = cmd[pos + 1];
                byte payloadLength_high = cmd[pos];
                // the record's PEQ index sits 4 bytes into the record
                int peqPos = pos + 4;
                byte PEQ_high = cmd[peqPos + 1];
                byte PEQ_low = cmd[peqPos];
                int PEQ_index = ByteUtils.bytesToInt(PEQ_high, PEQ_low);
                // Indexes cmdBase + 28 through + 31 map to record index 0 to 3 and category 101 to
                // 104; for example, 62078 gives index 2 and category 103. Any other index gets
                // index 0 and a category equal to its one-based position in the list, so a third
                // such record gets 3.
                if (PEQ_index != cmdBase + 28 && PEQ_index != cmdBase + 28 + 1 && PEQ_index != cmdBase + 28 + 2) {
                    if (PEQ_index == cmdBase + 28 + 3) {
                        record.index = ByteUtils.bytesToInt(PEQ_high, PEQ_low) - cmdBase - 28;
                        record.categoryId = record.index + 101;
                    } else {
                        record.index = 0;
                        record.categoryId = recordList.size() + 1;
                    }
                } else {
                    record.index = ByteUtils.bytesToInt(PEQ_high, PEQ_low) - cmdBase - 28;
                    record.categoryId = record.index + 101;
                }

                // Skips the two length bytes plus that many four-byte units: a length of 3 moves
                // pos by 14.
                pos += 2 + ByteUtils.bytesToInt(payloadLength, payloadLength_high) * 4;
                recordList.add(record);
                String log = "eqRecordList add record.catID=" + record.categoryId;
                this.logger.d("LorvevelPeqMgr", log);
                ++i;
            }

            // Replaces the whole list, so records parsed earlier are dropped.
            this.peqData.records = recordList;
        }
    }

    public final void stopRspTimer() {
        this.logger.d("LorvevelPeqMgr", "stopRspTimer()");

        try {
            // Tries at once, then waits up to three seconds; if the lock is still busy, the timer
            // is left running and nothing is reported.
            if (this.timerLock.tryLock() || this.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                if (this.rspTimer != null) {
                    // Both the Timer and its task are cancelled and nulled, so a later start
                    // builds new ones.
                    this.rspTimer.cancel();
                    this.rspTimer = null;
                }

                if (rspTimerTask != null) {
                    rspTimerTask.cancel();
                    rspTimerTask = null;
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            // Unlocks only when the lock was taken, since unlocking an unheld ReentrantLock
            // throws.
            if (this.timerLock.isHeldByCurrentThread()) {
                this.timerLock.unlock();
            }
        }

    }

    /**
     * Starts the head of stageQueue when no stage is current. It is synchronized and runs under
     * queueLock, so two callers cannot both start a stage.
     */
    public final synchronized void pollStage() {
        this.logger.d("LorvevelPeqMgr", "startPollStagetQueue");

        try {
            if (this.queueLock.tryLock() || this.queueLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                // A running stage is left alone: only its name is logged, and the queue waits.
                if (this.peqData.currentStage == null) {
                    this.peqData.currentStage = (PeqStage)this.peqData.stageQueue.poll();
                    this.peqData.currentStage.start();
                } else {
                    this.logger.d("LorvevelPeqMgr", "gMgrPeqData.mCurrentStage = " + this.peqData.currentStage.stageName);
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }

    }

    /**
     * Computes coefficients for each rate in sampleRates from the enabled points and stores one
     * PeqCoefResult per rate in a fresh coefByRate. It returns false as soon as generateCofe
     * reports a nonzero code, leaving the results for rates already done in the map. Otherwise it
     * returns true.
     */
    public final boolean generateCoefs(EqSetting eqSetting) {
        this.coefByRate = new HashMap();
        Iterator rateIterator = this.sampleRates.keySet().iterator();

        while (rateIterator.hasNext()) {
            SampleRate SR = (SampleRate) rateIterator.next();
            List<EqPoint> ap = eqSetting.points;
            List<EqPoint> bp = new ArrayList();
            Iterator apIterator = ap.iterator();

            while (apIterator.hasNext()) {
                EqPoint aBp = (EqPoint) apIterator.next();
                // Only points whose enabled value is 1 are sent; five points with two disabled
                // give a point count of 3.
                if ((aBp.enabled == 1)) {
                    bp.add(aBp);
                }
            }

            // Native slot 0 is reconfigured for each rate, so the points are fed again per rate.
            NativePeq.setParam(0, (Double) this.sampleRates.get(SR), bp.size(), 1, 0, 0);
            int i = 0;
            Iterator bpIterator = bp.iterator();

            while (bpIterator.hasNext()) {
                EqPoint bBp = (EqPoint) bpIterator.next();
                if ((bBp.enabled == 1)) {
                    double freq = bBp.frequency;
                    double gain = bBp.gain;
                    double bw = bBp.bw;
                    this.logger.d("LorvevelPeqMgr", "setPeqPoint freq: " + freq);
                    this.logger.d("LorvevelPeqMgr", "setPeqPoint gain: " + gain);
                    this.logger.d("LorvevelPeqMgr", "setPeqPoint bw: " + bw);
                    // Points get consecutive indexes from 0, in list order.
                    NativePeq.setPeqPoint(0, i, freq, gain, bw);
                    ++i;
                }
            }

            // A rate with no enabled points gets no entry, so coefByRate can end up empty while
            // the call still returns true.
            if (i > 0) {
                this.logger.d("LorvevelPeqMgr", "sampling rate: " + SR.toString());
                int returnCode = NativePeq.generateCofe(0);
                this.logger.d("LorvevelPeqMgr", "generateCofe returnCode: " + returnCode);
                if (returnCode != 0) {
                    return false;
                }
                // The rescale return code is logged but not checked.
                int rescaleCode = NativePeq.changeRescaleCofe(0, eqSetting.rescale);
                this.logger.d("LorvevelPeqMgr", "changeRescaleCofe returnCode: " + rescaleCode);
                short cofeCount = (short) NativePeq.getCofeCount(0);
                this.logger.d("LorvevelPeqMgr", "getCofeCount: " + cofeCount);
                short[] cofeParam_shorts = NativePeq.getCofeParam(0);
                StringBuilder shortsText = new StringBuilder();
                for (int n = 0; n < cofeParam_shorts.length; ++n) {
                    shortsText.append(cofeParam_shorts[n]);
                    shortsText.append(',');
                }
                this.logger.d("LorvevelPeqMgr", "getCofeParam(shorts): " + shortsText.toString().trim());
                byte[] cofeParam_bytes = new byte[cofeParam_shorts.length * 2];

                // Each short becomes two bytes at offset m * 2, so 10 coefficients give a 20-byte
                // array.
                for (int m = 0; m < cofeParam_shorts.length; ++m) {
                    byte[] bytes = ByteUtils.shortToBytes(cofeParam_shorts[m]);
                    System.arraycopy(bytes, 0, cofeParam_bytes, m * 2, 2);
                }

                String bytesText = ByteUtils.bytesToString(cofeParam_bytes);
                this.logger.d("LorvevelPeqMgr", "getCofeParam(bytes): " + bytesText);
                PeqCoefResult coef = new PeqCoefResult(SR.getValue(), cofeCount, cofeParam_bytes);
                this.coefByRate.put(SR, coef);
            }
        }

        return true;
    }

    /**
     * Packs the header's categoryId, index, sampleRates, bandCount and leftGain, in that order,
     * into peqData.uiExtPayload. It then queues the save stages for the role without starting
     * them. catID goes only to setCatId; the payload carries the header's own categoryId.
     */
    public final void sendSaveUiExt(int catID, PeqHeader aPeqHeader, PeqRole role) {
        this.peqData.setCatId(catID);
        ArrayList<Byte> payload = new ArrayList();
        ArrayList<Byte> aByteList = new ArrayList();
        byte[] temp = ByteUtils.intToBytes(aPeqHeader.categoryId);
        byte[] source = temp;
        int count = temp.length;

        int idx;
        byte aTemp;
        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            aByteList.add(aTemp);
        }

        temp = ByteUtils.intToBytes(aPeqHeader.index);
        source = temp;
        count = temp.length;

        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            aByteList.add(aTemp);
        }

        temp = ByteUtils.intToBytes(aPeqHeader.sampleRates);
        source = temp;
        count = temp.length;

        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            aByteList.add(aTemp);
        }

        temp = ByteUtils.shortToBytes(aPeqHeader.bandCount);
        source = temp;
        count = temp.length;

        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            aByteList.add(aTemp);
        }

        temp = ByteUtils.intToBytes(aPeqHeader.leftGain);
        source = temp;
        count = temp.length;

        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            aByteList.add(aTemp);
        }

        temp = new byte[aByteList.size()];

        int i;
        for (i = 0; i < aByteList.size(); ++i) {
            temp[i] = aByteList.get(i);
        }

        source = temp;
        count = temp.length;

        for (idx = 0; idx < count; ++idx) {
            aTemp = source[idx];
            payload.add(aTemp);
        }

        temp = new byte[payload.size()];

        for (i = 0; i < payload.size(); ++i) {
            temp[i] = payload.get(i);
        }

        String payloadText = ByteUtils.bytesToString(temp);
        String log = "genSaveUiExtDataPayload payload: " + payloadText;
        this.logger.d("LorvevelPeqMgr", log);
        this.peqData.uiExtPayload = temp;
        // Roles other than AGENT queue command 0, the agent save and its done task. Roles other
        // than CLIENT queue the client save and command 7. DUAL passes both checks and gets all
        // five stages, with the agent group first.
        if (role != PeqRole.AGENT) {
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 0));
            this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SaveUiExtData));
            this.peqData.stageQueue.offer(new UiExtDoneTask(this));
        }

        if (role != PeqRole.CLIENT) {
            this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SaveUiExtData));
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 7));
        }
    }

    /**
     * Packs the header byte and header bytes, then, for every point, its enabled flag, band type
     * and four byte groups, into peqData.uiDataPayload. It then queues the role's save stages
     * without starting them.
     */
    public final void sendSaveUiData(int catID, EqSetting data, PeqRole role) {
        // Stored low byte first: catID 2 gives 61186, so uiPeqIndex becomes {2, 239}.
        int PEQ_index = 61184 + catID;
        this.peqData.uiPeqIndex[0] = (byte)(PEQ_index & 255);
        this.peqData.uiPeqIndex[1] = (byte)(PEQ_index >> 8 & 255);
        ArrayList<Byte> temp = new ArrayList();
        ArrayList<Byte> payload = new ArrayList();
        byte[] gain = new byte[]{data.headerByte};
        byte[] integerPartOfGain = gain;
        int count = gain.length;

        int idx;
        byte low;
        for (idx = 0; idx < count; ++idx) {
            low = integerPartOfGain[idx];
            payload.add(low);
        }

        integerPartOfGain = data.headerBytes;
        count = integerPartOfGain.length;

        for (idx = 0; idx < count; ++idx) {
            low = integerPartOfGain[idx];
            payload.add(low);
        }

        Iterator pointIterator = data.points.iterator();

        while (pointIterator.hasNext()) {
            EqPoint aPeqPoint = (EqPoint) pointIterator.next();
            // every point is serialized, enabled or not
            ArrayList<Byte> bytearrayList = new ArrayList();
            bytearrayList.add(aPeqPoint.enabled);
            bytearrayList.add(aPeqPoint.bandType);
            for (byte value : aPeqPoint.firstBytes) {
                bytearrayList.add(value);
            }
            for (byte value : aPeqPoint.secondBytes) {
                bytearrayList.add(value);
            }
            for (byte value : aPeqPoint.thirdBytes) {
                bytearrayList.add(value);
            }
            for (byte value : aPeqPoint.fourthBytes) {
                bytearrayList.add(value);
            }
            payload.addAll(bytearrayList);
        }

        gain = new byte[payload.size()];

        int i;
        for (i = 0; i < payload.size(); ++i) {
            gain[i] = payload.get(i);
        }

        integerPartOfGain = gain;
        count = gain.length;

        for (idx = 0; idx < count; ++idx) {
            low = integerPartOfGain[idx];
            temp.add(low);
        }

        gain = new byte[temp.size()];

        for (i = 0; i < temp.size(); ++i) {
            gain[i] = temp.get(i);
        }

        String payloadText = ByteUtils.bytesToString(gain);
        String log = "genSaveUiDataPayload payload: " + payloadText;
        this.logger.d("LorvevelPeqMgr", log);
        this.peqData.uiDataPayload = gain;
        // Same role split as in sendSaveUiExt, but the group queued for roles other than CLIENT
        // ends with command 6.
        if (role != PeqRole.AGENT) {
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 0));
            this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SaveUiData));
            this.peqData.stageQueue.offer(new UiDataDoneTask(this));
        }

        if (role != PeqRole.CLIENT) {
            this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SaveUiData));
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 6));
        }
    }

    /**
     * Packs the coefficients from the last generateCoefs call and queues the full save sequence.
     * coefByRate must be filled first, and nothing here starts the queue.
     */
    public final void sendSaveCoef(int catID, PeqRole role) {
        // With cmdBase 62048 and catID 1, the index is 62077, stored low byte first as {125, 242}.
        int PEQ_index = cmdBase + 28 + catID;
        this.peqData.coefPeqIndex[0] = (byte)(PEQ_index & 255);
        this.peqData.coefPeqIndex[1] = (byte)(PEQ_index >> 8 & 255);
        ArrayList<Byte> payload = new ArrayList();
        // The leading count is the number of rates that have coefficients, not the number of
        // coefficients.
        byte[] cofeCount = ByteUtils.shortToBytes((short)this.coefByRate.size());
        byte[] reserverd = new byte[]{0, 0};
        byte[] source = cofeCount;
        int count = cofeCount.length;

        int idx;
        byte aCofeCount;
        for (idx = 0; idx < count; ++idx) {
            aCofeCount = source[idx];
            payload.add(aCofeCount);
        }

        source = reserverd;
        count = reserverd.length;

        for (idx = 0; idx < count; ++idx) {
            aCofeCount = source[idx];
            payload.add(aCofeCount);
        }

        // HashMap order decides which rate's block comes first; each block is
        // PeqCoefResult.getPayload as it stands.
        Iterator coefIterator = this.coefByRate.values().iterator();

        while (coefIterator.hasNext()) {
            PeqCoefResult temp = (PeqCoefResult) coefIterator.next();
            byte[] selfCoef = temp.getPayload();
            source = selfCoef;
            count = selfCoef.length;

            for (idx = 0; idx < count; ++idx) {
                aCofeCount = source[idx];
                payload.add(aCofeCount);
            }
        }

        byte[] payload_final = new byte[payload.size()];

        for (int i = 0; i < payload.size(); ++i) {
            payload_final[i] = payload.get(i);
        }

        String log = ByteUtils.bytesToString(payload_final);
        log = "genSaveCoefPayload payload: " + log;
        this.logger.d("LorvevelPeqMgr", log);
        this.peqData.coefPayload = payload_final;
        // Commands 2 and 4 are queued for every role, and the role groups alternate after them. An
        // AGENT call queues 8 stages, a CLIENT call 9, and a DUAL call 15.
        this.peqData.stageQueue.offer(new PeqCommandSimple(this, 2));
        this.peqData.stageQueue.offer(new PeqCommandSimple(this, 4));
        if (role != PeqRole.AGENT) {
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 0));
            this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SaveCoef));
            this.peqData.stageQueue.offer(new CoefSaveDoneTask(this));
        }

        if (role != PeqRole.CLIENT) {
            this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SaveCoef));
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 5));
        }

        // Path saves follow the coefficient saves, with the peq path before the audio path in both
        // groups.
        if (role != PeqRole.AGENT) {
            this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SavePeqPath));
            this.peqData.stageQueue.offer(new PathDoneTask(this));
            this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SaveAudioPath));
        }

        if (role != PeqRole.CLIENT) {
            this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SavePeqPath));
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 8));
            this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SaveAudioPath));
        }

        if (role != PeqRole.AGENT) {
            this.peqData.stageQueue.offer(new HostAudioSaveStatusStage(this));
        }

        if (role != PeqRole.CLIENT) {
            this.peqData.stageQueue.offer(new PeqCommandSimple(this, 1));
        }

    }

    /** Loads the UI record of a stored EQ (the name CommandSenderThread uses for loadUiData). */
    public final void sendCommand(int catID, PeqRole role) {
        loadUiData(catID, role);
    }

    public final void loadUiData(int catID, PeqRole role) {
        // Accepts 0 to 4; any other value is only logged, with no listener callback.
        if (catID < 0 || catID > 4) {
            this.logger.e("LorvevelPeqMgr", "input 1~4");
            return;
        }

        try {
            // If the lock stays busy for five seconds, the request is dropped silently.
            if (!this.queueLock.tryLock() && !this.queueLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                return;
            }

            this.currentOp = PeqOperation.LoadUiData;
            int PEQ_index = 61184 + catID;
            this.peqData.uiPeqIndex[0] = (byte)(PEQ_index & 255);
            this.peqData.uiPeqIndex[1] = (byte)(PEQ_index >> 8 & 255);
            this.peqData.setCatId(catID);
            // The index bytes are read back from peqData after reset and handed to the first
            // stage.
            this.peqData.reset();

            byte[] payload = this.peqData.loadPayload;
            byte[] type = this.peqData.uiPeqIndex;
            // CLIENT loads the extension data, while AGENT and DUAL load the UI data. Either way,
            // a request stage is followed by a relay stage carrying loadPayload.
            if (role != PeqRole.CLIENT) {
                this.peqData.stageQueue.offer(new LoadUiDataStage(this, type));
                this.peqData.stageQueue.offer(new LoadUiDataRelayStage(this, payload));
            } else {
                this.peqData.stageQueue.offer(new LoadUiExtDataStage(this, type));
                this.peqData.stageQueue.offer(new LoadUiExtDataRelayStage(this, payload));
            }

            // Called while queueLock is still held; the reentrant lock lets pollStage take it
            // again.
            this.pollStage();
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }

    }

    public final void replacePeqSetting(PeqRole role, byte peqSelect) {
        try {
            if (this.queueLock.tryLock() || this.queueLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                this.peqData.reset();
                this.currentOp = PeqOperation.ReplacePEQSetting;
                // The group for roles other than CLIENT is queued first here, the reverse of the
                // save methods. The PeqCommandOffset with peqSelect always comes last.
                if (role != PeqRole.CLIENT) {
                    this.peqData.stageQueue.offer(new ClientSaveTask(this, PeqSaveTarget.SavePeqPath));
                    this.peqData.stageQueue.offer(new PeqCommandSimple(this, 8));
                }

                if (role != PeqRole.AGENT) {
                    this.peqData.stageQueue.offer(new PeqCommandSimple(this, 0));
                    this.peqData.stageQueue.offer(new AgentSaveTask(this, PeqSaveTarget.SavePeqPath));
                    this.peqData.stageQueue.offer(new PathDoneTask(this));
                }

                this.peqData.stageQueue.offer(new PeqCommandOffset(this, peqSelect));
                this.pollStage();
            }
        } catch (Exception e) {
            this.logger.e(e);
            this.listenerMgr.dispatchEnd(this.currentOp);
        } finally {
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }

    }

    public final void setGroupIdx(byte idx) {
        PeqData gMgrPeqData = this.peqData;

        try {
            if (this.queueLock.tryLock() || this.queueLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
                this.currentOp = PeqOperation.SetPEQGroupIdx;
                gMgrPeqData.reset();
                // Selects the group, then queries the module id. Unlike in replacePeqSetting,
                // failures here are only logged.
                gMgrPeqData.stageQueue.offer(new PeqCommandOffset(this, idx));
                gMgrPeqData.stageQueue.offer(new ModuleIdQueryStage(this));
                this.pollStage();
            }
        } catch (Exception e) {
            this.logger.e(e);
        } finally {
            if (this.queueLock.isHeldByCurrentThread()) {
                this.queueLock.unlock();
            }
        }

    }

    /** Same as parseEqRecords(): rebuilds the record list from the PEQ path content. */
    public final void refresh() {
        parseEqRecords();
    }

    /** Same as sendSaveUiExt: queues the save of a category's UI extension record. */
    public final void queueUiExtDataUpdate(int catID, PeqHeader header, PeqRole role) {
        sendSaveUiExt(catID, header, role);
    }

    /** Same as pollStage(): starts the head of the stage queue when no stage runs. */
    public final void processQueue() {
        pollStage();
    }

    /** Hands the stage's request to the link's transmit scheduler. */
    public final void send(PeqStage stage) {
        this.host.enqueue(stage);
    }

    /** (Re)starts the response timer; on expiry ResponseTimeoutTask retries or gives up the stage. */
    public final void startRspTimer() {
        // Stopping first keeps at most one timer alive. A fresh Timer is built each time because a
        // cancelled Timer cannot schedule again.
        this.stopRspTimer();
        try {
            // If the lock is not won within three seconds, no timer is started.
            if (this.timerLock.tryLock() || this.timerLock.tryLock(3000L, TimeUnit.MILLISECONDS)) {
                try {
                    this.rspTimer = new Timer();
                    this.rspTimerTask = new ResponseTimeoutTask(8, this);
                    // Fires once, after respTimeout milliseconds (2000 by default).
                    this.rspTimer.schedule(this.rspTimerTask, this.respTimeout);
                } finally {
                    this.timerLock.unlock();
                }
            }
        } catch (Exception e) {
            this.logger.e(e);
        }
    }
}
