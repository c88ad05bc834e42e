/*
 * Connects the PEQControl API to a device's parametric EQ manager. Each public request packs its
 * arguments into a FlowRequest and hands it to LorvevelSdkManager, which later calls
 * acceptsMessage to run it. acceptsMessage checks the arguments and updates shared state:
 * settingsList, pendingSettings, saveFlag, the replace and reset ids, peqMgr.sampleRates and
 * peqData. Then, holding peqMgr.queueLock, it offers stages to peqData.commandQueue and calls
 * pollStage. Rejected flows and notifyAllEqPayload report through updateResult, which hands the
 * result to a dispatcher thread and then moves LorvevelSdkManager to its next flow.
 */
package app.control;

import app.peq.stage.ModuleIdQueryStage;
import app.peq.stage.PeqCommandOffset;
import app.peq.stage.PeqCommandSimple;
import app.peq.stage.PeqUpdateTask;
import audio.SampleRate;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.control.PEQControl;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQPayload;
import com.lorvevel.sdk.api.message.LorvevelEQPayload.EQIDParam;
import com.lorvevel.sdk.api.message.LorvevelEQSettings;
import com.lorvevel.sdk.api.message.LorvevelEQStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;
import com.lorvevel.sdk.api.utils.ConnectionProtocol;
import com.lorvevel.sdk.api.utils.DeviceType;
import host.DeviceConnection;
import app.dispatch.ResultDispatcher;
import model.EqPoint;
import model.EqRecord;
import model.EqSetting;
import model.PeqData;
import model.PeqHeader;
import peq.PeqListenerMgr;
import peq.PeqManager;
import peq.PeqOperation;
import peq.PeqRole;
import app.bluetooth.ServiceUuids;
import link.TransportType;
import util.ByteUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Turns PEQControl calls into flows queued on LorvevelSdkManager. acceptsMessage runs each flow by queuing
 * stages on PeqManager's command queue under queueLock.
 */
public final class LorvevelPeqControl extends SdkBaseControl implements PEQControl {

    /**
     * Holds LorvevelEQSettings in record order; entry i belongs to peqIndex i + 1.
     */
    public final LinkedList<LorvevelEQSettings> settingsList = new LinkedList<>();
    public final String tag;
    public final LorvevelLogger logger4;
    public final PeqManager peqMgr;
    public final LorvevelDevice device;
    /**
     * Record position (1-based, from indexOfCategory) of the destination category in the last
     * replace flow; -1 until a replace flow sets it.
     */
    public int replaceToIndex;
    /**
     * Settings chosen by the last set flow: a new running entry for category 0, an existing
     * settingsList entry, or a new entry for 101..104. It is cleared before the category checks,
     * so a flow rejected after that point leaves it null.
     */
    public LorvevelEQSettings pendingSettings;
    /**
     * SaveOrNot of the last set flow. When true, new user settings are kept in settingsList and
     * the save calls and query stages are queued behind the update task.
     */
    public boolean saveFlag;
    /**
     * Number of settings loadAllEqPayloads waits for. The constructor sets -1, so until it is
     * raised, any list size is at least this count and loadAllEqPayloads notifies at once.
     */
    public volatile int expectedCount;

    /**
     * Source and destination category ids of the last replace flow, taken from CategoryId and
     * CategoryIdTo.
     */
    public int replaceFromId, replaceToId;
    /**
     * EqRecord.index of the replace source record; -1 until a replace flow passes its position
     * checks.
     */
    public int replaceOldCategory = -1;
    public int resetCategoryId;
    /**
     * Matched against the value passed to createSettings and convertToEqPayload to choose status
     * 1. Volatile because it is read and written from more than one thread; starts at -1.
     */
    public volatile int runningCategoryId;


    /**
     * Takes the connection for the device's address, builds a PeqManager on it, registers a
     * PeqResultHandler that holds this control, and marks the manager busy.
     */
    public LorvevelPeqControl(LorvevelConnector connector) {
        this.tag = "LorvevelPEQControl";
        this.logger4 = LorvevelLogger.getInstance();
        this.runningCategoryId = -1;
        this.expectedCount = -1;
        this.saveFlag = false;
        this.replaceToIndex = -1;

        // Pass the host reference
        PeqResultHandler listener = new PeqResultHandler(this);

        this.device = connector.device;
        String mac = device.getTargetAddr();

        DeviceConnection conn = connector.connectionManager.getConnection(mac);
        ConnectionProtocol protocol = device.getPreferredProtocol();
        TransportType type;
        
        if (protocol == ConnectionProtocol.PROTOCOL_BLE) {
            device.getTargetAddr();
            type = TransportType.SPP;
            UUID uuid = ServiceUuids.SPP_UUID;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
            UUID responseUuid = ServiceUuids.SPP_UUID;
        } else {
            device.getTargetAddr();
            type = TransportType.SPP;
            UUID serviceUuid = ServiceUuids.SPP_UUID;
        }
        
        // The PeqManager owns peqData, its command queue and queueLock, which every flow in
        // acceptsMessage goes through.
        this.peqMgr = new PeqManager(conn);
        PeqListenerMgr listenerMgr = this.peqMgr.listenerMgr;
        // Registration runs inside the listener manager's monitor. It is skipped when
        // listenerMap.contains(tag) already reports true.
        synchronized (listenerMgr) {
            if (!listenerMgr.listenerMap.contains(tag)) {
                listenerMgr.logger.d("LorvevelPeqListenerMgr", "addListener: tag = ".concat(tag));
                listenerMgr.listenerMap.put(tag, listener);
            }
        }
        this.peqMgr.busy = true;
    }

    /** The name PeqResultHandler uses for convertToEqPayload. */
    public static LorvevelEQSettings buildSettings(LorvevelPeqControl ctrl, int index, EqSetting eqSetting) {
        return convertToEqPayload(ctrl, index, eqSetting);
    }

    /**
     * Builds settings for a 1-based record position. The category comes from record index - 1, so
     * index 1 reads the first record. Status is 1 only when index equals runningCategoryId. A null
     * eqSetting yields settings whose payload is null.
     */
    public static LorvevelEQSettings convertToEqPayload(LorvevelPeqControl ctrl, int index, EqSetting eqSetting) {
        int categoryId = ctrl.peqMgr.peqData.getRecord(index - 1).categoryId;
        LorvevelEQSettings settings = new LorvevelEQSettings();
        settings.setCategoryId(categoryId);
        int runIdx = ctrl.runningCategoryId;
        if (index == runIdx) {
            settings.setStatus(1); // Running
        } else {
            settings.setStatus(0); // Not running
        }
        LorvevelLogger logger = ctrl.logger4;
        String tag = ctrl.tag;
        logger.d(tag, "function = convertToEqPayload");
        LorvevelEQPayload payload;
        if (eqSetting != null) {
            payload = new LorvevelEQPayload();
            List points = eqSetting.points;
            logger.d(tag, "state = peqBandInfoList size: " + points.size());
            LinkedList<EQIDParam> params = new LinkedList<>();
            int bandCount = 0;
            // Example: points with enabled flags 1, 0, 1 give two EQIDParams and a band count of
            // 2. Disabled points are dropped, so later bands move down in the parameter list.
            for (int i = 0; i < points.size(); i++) {
                EqPoint point = (EqPoint) points.get(i);
                // Only enabled bands are reported
                if (point.enabled == 1) {
                    EQIDParam param = new EQIDParam();
                    param.setFrequency(point.frequency);
                    param.setGainValue(point.gain);
                    param.setBandType(point.bandType);
                    param.setQValue(point.qValue);
                    params.add(param);
                    bandCount++;
                }
            }
            payload.setBandCount(bandCount);
            payload.setIirParams(params);
        } else {
            payload = null;
        }
        if (payload != null) {
            // The payload's current sample-rate value is expanded by toSampleRateArray, and every
            // rate found is stored as the full list.
            int[] rates = toSampleRateArray(payload.getSampleRate());
            payload.setAllSampleRates(rates);
            // A value below R8 is a bit mask of sample rates; report a single rate instead
            if (payload.getSampleRate() < SampleRate.R8.getSampleRateValue()) {
                // Starts from R441's value. Only when the expansion has exactly three rates does
                // the first one that is neither R441 nor R48 replace it. Example: R441, R48 and
                // R96 values give R96's value; a two-rate expansion keeps R441's value.
                int sampleRateValue = SampleRate.R441.getSampleRateValue();
                if (rates.length == 3) {
                    for (int rateIdx = 0; rateIdx < rates.length; rateIdx++) {
                        int rate = rates[rateIdx];
                        if (rate != SampleRate.R441.getSampleRateValue() && rate != SampleRate.R48.getSampleRateValue()) {
                            sampleRateValue = rate;
                            break;
                        }
                    }
                }
                payload.setSampleRate(sampleRateValue);
            }
        }
        settings.setEqPayload(payload);
        return settings;
    }

    @Override
    public final boolean acceptsMessage(FlowRequest flow) {
        String source = "function = execFlow";
        logger4.d(tag, source);
        CommandType act = flow.action;
        HashMap params = flow.params;
        switch (act.ordinal()) {
            case 0:
            case 1: {
                // Get all / running EQ settings
                logger4.d(tag, "function = doGetEQSettings-begin");
                peqMgr.respTimeout = 2000;
                logger4.d(tag, "state = setRespTimeout:2000");
                CommandType getAllType = CommandType.GET_ALL_EQ_SETTINGS;
                CommandType complexEnum = flow.action;
                PeqData data = peqMgr.peqData;
                
                // Only the get-all request drops the cached settings and records; the
                // running-setting query keeps them.
                if (complexEnum == getAllType) {
                    settingsList.clear();
                    data.records.clear();
                }
                
                java.util.concurrent.locks.ReentrantLock lock = peqMgr.queueLock;
                LorvevelLogger logger = peqMgr.logger;
                boolean locked = false;
                String opTag = "LorvevelPeqMgr";
                String msg = "updateGroupFlow";
                logger.d(opTag, msg);
                
                try {
                    // Tries the queue lock without waiting, then waits up to 5000 ms. If both
                    // attempts fail, no stage is queued and this branch reports no result.
                    locked = lock.tryLock();
                    if (!locked) {
                        locked = lock.tryLock(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                    if (locked) {
                        PeqOperation op = PeqOperation.GetEqSetting;
                        // currentOp is set before any stage is offered, so it is already in place
                        // when pollStage runs.
                        peqMgr.currentOp = op;
                        ConcurrentLinkedQueue queue = data.commandQueue;
                        // The three stages are offered in this order: command 2, command 4, then
                        // the module id query. pollStage is called only after all three are in the
                        // queue.
                        PeqCommandSimple cmd = new PeqCommandSimple(peqMgr, 2);
                        queue.offer(cmd);
                        queue.offer(new PeqCommandSimple(peqMgr, 4));
                        queue.offer(new ModuleIdQueryStage(peqMgr));
                        peqMgr.pollStage();
                    }
                } catch (Exception e) {
                    logger.e(e);
                } finally {
                    if (locked) {
                        lock.unlock();
                    }
                }
                
                logger4.d(tag, "function = doGetEQSettings-end");
                return true;
            }
                
            case 2: {
                // Set (and optionally save) EQ settings
                logger4.d(tag, "function = setAndEnable-begin");
                peqMgr.respTimeout = 10000;
                logger4.d(tag, "state = setRespTimeout:10000");
                // SaveOrNot must be present in the map, because the cast unboxes the stored
                // Boolean.
                boolean saveOrNot = (boolean) params.get("SaveOrNot");
                this.saveFlag = saveOrNot;
                
                LorvevelSdkManager model = LorvevelSdkManager.INSTANCE;
                DeviceType dType = model.deviceType;
                // On earbuds, a saving set flow is cancelled unless
                // LorvevelSdkManager.flowCancelled is true. The replace and reset flows apply the
                // same test without the save condition.
                if (dType == DeviceType.EARBUDS && saveOrNot) {
                    boolean isConn = model.flowCancelled;
                    if (!isConn) {
                        logger4.d(tag, "error = doSetEQSettings: partner is not exist.");
                        LorvevelStatusCode cancel = LorvevelStatusCode.STATUS_CANCEL;
                        updateResult(cancel, null);
                        return true;
                    }
                }
                
                int categoryId = (int) params.get("CategoryId");
                LorvevelEQPayload payload = (LorvevelEQPayload) params.get("Payload");
                pendingSettings = null;
                PeqData peqData = peqMgr.peqData;

                // Category ranges: at most 100 selects an existing setting without sending band
                // data. 101..104 with a payload writes user bands. 101..104 without a payload
                // selects an existing user setting when the flow does not save. Any other value is
                // cancelled.
                if (categoryId <= 100) {
                    // EQ index range: 0~100
                    if (categoryId == 0) {
                        pendingSettings = new LorvevelEQSettings();
                        pendingSettings.setCategoryId(0);
                        pendingSettings.setStatus(1);
                        peqMgr.setGroupIdx((byte) 0);
                    } else {
                        // indexOfCategory returns a 1-based record position, or -1 when the
                        // category is absent. Positions above settingsList.size() are cancelled.
                        // Example: a category at position 2 with three stored settings selects
                        // settingsList.get(1) and group 2.
                        int index = peqData.indexOfCategory(categoryId);
                        if (index < 0 || index > settingsList.size()) {
                            logger4.d(tag, "error = EQ index is invalid");
                            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                            return true;
                        }
                        logger4.d(tag, "state = peqIndex is " + index);
                        logger4.d(tag, "state = mEqSettingList size is " + settingsList.size());
                        // peqIndex is 1-based, the list is 0-based
                        pendingSettings = settingsList.get(index - 1);
                        byte groupIdx = (byte) index;
                        peqMgr.setGroupIdx(groupIdx);
                    }
                } else if (categoryId > 100 && categoryId < 105 && payload != null) {
                    // Check if the value of Freq and Q should be larger than 0.
                    List iirParams = payload.getIirParams();
                    // The device setting holds at most 10 bands.
                    if (iirParams.size() > 10) {
                        updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                        return true;
                    }
                    // Frequency and Q must both be positive. This also keeps the frequency / Q
                    // division further down finite.
                    Iterator itr = iirParams.iterator();
                    while (itr.hasNext()) {
                        EQIDParam eqParams = (EQIDParam) itr.next();
                        float freqValue = eqParams.getFrequency();
                        float qValue = eqParams.getQValue();

                        if (freqValue <= 0 || qValue <= 0) {
                            logger4.d(tag, "error = the value of Freq and Q should be larger than 0.");
                            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                            return true;
                        }
                    }
                    
                    // Collect the sample rates from getAllSampleRates(), or getSampleRate() when absent.
                    int[] allRates = payload.getAllSampleRates();
                    // A full rate list replaces peqMgr.sampleRates outright. Every entry must map
                    // through toSampleRate; otherwise the flow is cancelled before the new map is
                    // stored.
                    if (allRates != null) {
                        HashMap map = new HashMap();
                        int[] val = payload.getAllSampleRates();
                        int len = val.length;
                        for (int idx = 0; idx < len; idx++) {
                            int rate = val[idx];
                            SampleRate sr = toSampleRate(rate);
                            if (sr == null) {
                                android.support.v4.media.c_2.x("error = SampleRate not support: ", rate, logger4, tag);
                                updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                                return true;
                            }
                            Double d = (double) rate;
                            map.put(sr, d);
                        }
                        peqMgr.sampleRates = map;
                    } else {
                        // A single rate must also be one of the supported values. It is then
                        // merged into the existing map rather than replacing it.
                        SampleRate sr = toSampleRate(payload.getSampleRate());
                        if (sr == null) {
                            logger4.d(tag, "error = SampleRate not support: " + payload.getSampleRate());
                            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                            return true;
                        }
                        Double d = (double) payload.getSampleRate();
                        Iterator keyItr = peqMgr.sampleRates.keySet().iterator();
                        boolean known = false;
                        while (keyItr.hasNext()) {
                            if ((SampleRate) keyItr.next() == sr) {
                                known = true;
                                break;
                            }
                        }
                        // Add an unknown rate while fewer than 4 are stored
                        if (!known && peqMgr.sampleRates.size() < 4) {
                            peqMgr.sampleRates.put(sr, d);
                        }
                    }
                    
                    // Reuse the stored settings with this categoryId, if any
                    Iterator itrVar2 = settingsList.iterator();
                    while (itrVar2.hasNext()) {
                        LorvevelEQSettings setting = (LorvevelEQSettings) itrVar2.next();
                        if (setting.getCategoryId() == categoryId) {
                            pendingSettings = setting;
                            break;
                        }
                    }
                    // A new user setting starts as not running and joins settingsList only when
                    // the flow saves, so an unsaved set of a new category leaves the list
                    // unchanged.
                    if (pendingSettings == null) {
                        pendingSettings = new LorvevelEQSettings();
                        pendingSettings.setCategoryId(categoryId);
                        pendingSettings.setStatus(0);
                        if (saveFlag) {
                            settingsList.add(pendingSettings);
                        }
                    }
                    // An existing settingsList entry gets the new payload in place, whether or not
                    // the flow saves.
                    pendingSettings.setEqPayload(payload);
                    
                    // Device slot: category 101 maps to slot 0 and category 104 to slot 3.
                    int index = categoryId - 100 - 1;
                    // The group index is the category's record position, or records.size() + 1 for
                    // a new category. Example: three records and a new category 103 give group 4.
                    int peqId = peqData.indexOfCategory(categoryId);
                    byte groupIdx = (byte) peqId;
                    if (groupIdx == -1) {
                         groupIdx = (byte) (peqData.records.size() + 1);
                    }
                    android.support.v4.media.c_2.x("state = doSetEQSettings: categoryId: ", categoryId, logger4, tag);
                    // Ten points are always built, whatever the number of parameters.
                    EqPoint[] points = new EqPoint[10];
                    List iirList = payload.getIirParams();
                    int i = 0;
                    // Each point takes the frequency, the frequency divided by Q, and the gain.
                    // Parameters at or past getBandCount() become disabled zero points. Example:
                    // frequency 1000 and Q 2 give 500; four parameters with a band count of 3
                    // leave the fourth point disabled.
                    for (int size = iirList.size(); i < size; i++) {
                        EQIDParam param = (EQIDParam) iirList.get(i);
                        float freq = param.getFrequency();
                        EQIDParam p2 = (EQIDParam) iirList.get(i);
                        float qVal = param.getFrequency() / p2.getQValue();
                        EQIDParam p3 = (EQIDParam) iirList.get(i);
                        float gain = p3.getGainValue();

                        if (i >= payload.getBandCount()) {
                            points[i] = new EqPoint(0, 0, 0, (byte) 0);
                        } else {
                            points[i] = new EqPoint(freq, qVal, gain, (byte) 1);
                        }
                    }
                    // Fill the unused bands with disabled points
                    int remaining = 10 - iirList.size();
                    if (remaining > 0) {
                        int slot = iirList.size();
                        int pointCount = 10;
                        if (slot < 10) {
                            do {
                                points[slot] = new EqPoint(0, 0, 0, (byte) 0);
                                slot++;
                            } while (slot < pointCount);
                        }
                    }
                    EqSetting setting = new EqSetting(points);
                    setting.leftGain = payload.getLeftGain();
                    
                    PeqHeader header = new PeqHeader();
                    header.categoryId = categoryId;
                    header.index = payload.getIndex();
                    // With a rate list, header.sampleRates becomes a bit mask with bit ordinal()
                    // set for each rate, which is the layout toSampleRateArray expands.
                    // toSampleRate cannot return null here, because the same array passed the
                    // earlier check. Without a list, the single rate value is stored unchanged.
                    if (payload.getAllSampleRates() != null) {
                        int[] val2 = payload.getAllSampleRates();
                        int sr = 0;
                        int rateCount = val2.length;
                        for (int rateIdx = 0; rateIdx < rateCount; rateIdx++) {
                            int bit = toSampleRate(val2[rateIdx]).ordinal();
                            sr |= (1 << bit);
                        }
                        header.sampleRates = sr;
                    } else {
                        header.sampleRates = payload.getSampleRate();
                    }
                    header.bandCount = (short) payload.getBandCount();
                    // Left gain is scaled by 100 and truncated toward zero, so -3.456 becomes
                    // -345.
                    header.leftGain = (int) (payload.getLeftGain() * 100.0);

                    if (index >= 0 && index <= 3) {
                        // DUAL on earbuds and AGENT otherwise; the role goes to the three save
                        // calls.
                        PeqRole role = getPeqRole();
                        boolean saveFlag = this.saveFlag;
                        PeqListenerMgr listenerMgr = peqMgr.listenerMgr;
                        java.util.concurrent.locks.ReentrantLock lock = peqMgr.queueLock;
                        LorvevelLogger logger = peqMgr.logger;
                        boolean locked = false;
                        String opTag = "LorvevelPeqMgr";
                        try {
                            // The same two-step lock attempt as in the get flow.
                            locked = lock.tryLock();
                            if (!locked) {
                                locked = lock.tryLock(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
                            }
                            if (locked) {
                                PeqOperation op = PeqOperation.UpdateAndSave;
                                peqMgr.currentOp = op;
                                // Coefficients are generated from the ten points first. Only on
                                // success is peqData cleared and the update task queued with
                                // peqMgr.coefByRate. On failure, listeners get dispatchEnd for the
                                // current operation.
                                if (peqMgr.generateCoefs(setting)) {
                                    peqData.clear();
                                    ConcurrentLinkedQueue queue = peqData.commandQueue;
                                    PeqUpdateTask task = new PeqUpdateTask(peqMgr, peqMgr.coefByRate);
                                    queue.offer(task);

                                    // Also store the setting on the device
                                    if (saveFlag) {
                                        // The three save calls take slot 0..3 and the role. After
                                        // them, commands 2 and 4, an offset stage for groupIdx and
                                        // the module id query are queued behind the update task.
                                        peqMgr.sendSaveUiData(index, setting, role);
                                        peqMgr.sendSaveUiExt(index, header, role);
                                        peqMgr.sendSaveCoef(index, role);
                                        PeqCommandSimple getStreamStatusCmd = new PeqCommandSimple(peqMgr, 2);
                                        queue.offer(getStreamStatusCmd);
                                        PeqCommandSimple getRunningStatusCmd = new PeqCommandSimple(peqMgr, 4);
                                        queue.offer(getRunningStatusCmd);
                                        PeqCommandOffset setOffsetCmd = new PeqCommandOffset(peqMgr, groupIdx);
                                        queue.offer(setOffsetCmd);
                                        queue.offer(new ModuleIdQueryStage(peqMgr));
                                    }
                                                    
                                    // Start processing the command queue
                                    peqMgr.pollStage();
                                } else {
                                    logger.d(opTag, "failed to generate PEQ coef");
                                    listenerMgr.dispatchEnd(peqMgr.currentOp);
                                }
                            }
                        } catch (Exception e) {
                            // On an exception, dispatchEnd still reports that the current
                            // operation ended.
                            logger.e(e);
                            listenerMgr.dispatchEnd(peqMgr.currentOp);
                        } finally {
                            if (locked) {
                                lock.unlock();
                            }
                        }
                    } else {
                        String traceVar = "LorvevelPeqMgr";
                        String msgStr = "peqIndex should be 0~3";
                        peqMgr.logger.d(traceVar, msgStr);
                    }
                    
                } else if (categoryId > 100 && categoryId < 105 && payload == null) {
                    // With no payload there is no band data, so only a non-saving flow may
                    // proceed, and only for a category that already has a record.
                    if (!saveFlag) {
                        if (peqData.indexOfCategory(categoryId) != -1) {
                            byte groupIdx = (byte) peqData.indexOfCategory(categoryId);
                            logger4.d(tag, "state = peqIndex is " + (int) groupIdx);
                            logger4.d(tag, "state = mEqSettingList size is " + settingsList.size());
                            // Same 1-based position to 0-based list mapping as the branch for
                            // categories up to 100.
                            pendingSettings = settingsList.get(groupIdx - 1);
                            peqMgr.setGroupIdx(groupIdx);
                        } else {
                            logger4.d(tag, "error = EQ index is not exist; please save EQ data first.");
                            updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                        }
                    } else {
                        updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                    }
                } else {
                    logger4.d(tag, "error = EQ index range is 0~104; and the eqPayload should not be null if index is 101~104");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                }

                logger4.d(tag, "function = setAndEnable-end");
                return true;
            }
                
            case 4: {
                // Replace EQ settings
                logger4.d(tag, "function = doReplaceEQSettings-begin");
                peqMgr.respTimeout = 2000;
                logger4.d(tag, "state = setRespTimeout:2000");
                
                LorvevelSdkManager modelAsr = LorvevelSdkManager.INSTANCE;
                DeviceType typeAsr = modelAsr.deviceType;
                // On earbuds, the replace flow is cancelled unless flowCancelled is true.
                if (typeAsr == DeviceType.EARBUDS && !modelAsr.flowCancelled) {
                    logger4.d(tag, "error = doReplaceEQSettings: partner is not exist.");
                    LorvevelStatusCode error = LorvevelStatusCode.STATUS_CANCEL;
                    updateResult(error, null);
                    return true;
                }
                
                replaceFromId = (int) params.get("CategoryId");
                replaceToId = (int) params.get("CategoryIdTo");
                int ids = replaceFromId;
                PeqData data = peqMgr.peqData;
                // Both ids must resolve to record positions; -1 from either one cancels the flow.
                int indexA = data.indexOfCategory(ids);
                this.replaceToIndex = data.indexOfCategory(replaceToId);
                
                if (indexA < 0 || replaceToIndex < 0) {
                    logger4.d(tag, "error = EQ index is invalid");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                    return true;
                }
                EqRecord record = data.getRecord(indexA - 1);
                this.replaceOldCategory = record.index;
                
                // Move the source segment to the destination slot in the raw bytes and the records
                int pos = replaceToIndex;
                int fromId = replaceFromId;

                try {
                     byte[] raw = data.getRawBytes();
                     if (raw != null && raw.length != 0) {
                         // Raw layout: 2-byte segment count, then the segments
                         LinkedList segList = new LinkedList();
                         // The leading count is built from raw[0] and raw[1]; segments start at
                         // offset 2.
                         int segmentCount = ByteUtils.combineBytes(raw[1], raw[0]);
                         int fromOffset = 2;
                         
                         for (int i = 0; i < segmentCount; i++) {
                             // Each segment starts with a 2-byte count of 4-byte units
                             int lenI = ByteUtils.combineBytes(raw[fromOffset + 1], raw[fromOffset]);
                             int lenV = fromOffset + 2 + (lenI * 4);
                             int segLen = lenV - fromOffset;
                             byte[] segment = new byte[segLen];
                             System.arraycopy(raw, fromOffset, segment, 0, segLen);
                             segList.add(segment);
                             fromOffset = lenV;
                         }
                         
                         // Record positions are 1-based and list positions 0-based. The source
                         // entry overwrites the destination entry in both lists, and then the
                         // source entry is removed. Both lists shrink by one, and entries after
                         // the source move down.
                         int destIdx = pos - 1;
                         int srcIdx = data.indexOfCategory(fromId) - 1;
                         
                         LinkedList records = data.records;
                         
                         Object objSrc = records.get(srcIdx);
                         records.set(destIdx, objSrc);
                         Object objSrcSeg = segList.get(srcIdx);
                         segList.set(destIdx, objSrcSeg);
                         records.remove(srcIdx);
                         segList.remove(srcIdx);
                         
                         // Calculate total size
                         int totalSize = 2; // Header Count
                         Iterator it = segList.iterator();
                         while (it.hasNext()) {
                             byte[] s = (byte[]) it.next();
                             totalSize += s.length;
                         }
                         
                         byte[] arr = new byte[totalSize];
                         arr[0] = (byte) segList.size(); // Low byte of count
                         
                         int cursor = 2;
                         it = segList.iterator();
                         while (it.hasNext()) {
                             byte[] s = (byte[]) it.next();
                             System.arraycopy(s, 0, arr, cursor, s.length);
                             cursor += s.length;
                         }
                         
                         // Records and raw bytes are stored before replacePeqSetting is called
                         // with role DUAL and the destination position as the group index.
                         data.records = records;
                         data.setRawBytes(arr);
                         
                         byte gId = (byte) pos;
                         peqMgr.replacePeqSetting(PeqRole.DUAL, gId);
                     }
                } catch (Exception e) {
                    peqMgr.logger.e(e);
                    peqMgr.listenerMgr.dispatchEnd(peqMgr.currentOp);
                }

                // This range check runs after the rewrite above, so any rewrite has already
                // happened when it cancels.
                if (indexA > 100) {
                    logger4.d(tag, "error = EQ index range is 0~104; and the eqPayload should not be null if index is 101~104");
                    updateResult(LorvevelStatusCode.STATUS_CANCEL, null);
                }
                
                logger4.d(tag, "function = doReplaceEQSettings-end");
                return true;
            }
                
            case 3: {
                // Reset EQ settings
                LorvevelSdkManager modelAsrRst = LorvevelSdkManager.INSTANCE;
                DeviceType typeAsrRst = modelAsrRst.deviceType;
                if (typeAsrRst == DeviceType.EARBUDS && !modelAsrRst.flowCancelled) {
                    logger4.d(tag, "error = doResetEQSettings: partner is not exist.");
                    LorvevelStatusCode error = LorvevelStatusCode.STATUS_CANCEL;
                    updateResult(error, null);
                    return true;
                }
                // Unlike the other flows, reset checks the partner condition before setting the
                // response timeout.
                peqMgr.respTimeout = 2000;
                logger4.d(tag, "state = setRespTimeout:2000");
                this.resetCategoryId = (int) params.get("CategoryId");
                PeqData peqDataRst = peqMgr.peqData;
                java.util.concurrent.locks.ReentrantLock lockRst = peqMgr.queueLock;
                
                try {
                    boolean lockedRst = lockRst.tryLock();
                    if (!lockedRst) {
                        lockedRst = lockRst.tryLock(5000, java.util.concurrent.TimeUnit.MILLISECONDS);
                    }
                    if (lockedRst) {
                        ConcurrentLinkedQueue queueRst = peqDataRst.commandQueue;
                        // peqData is cleared only when its command queue exists. currentOp is set
                        // to null, and command 3 is the only stage queued.
                        if (queueRst != null) {
                            peqDataRst.clear();
                        }
                        peqMgr.currentOp = null;
                        PeqCommandSimple resetCmd = new PeqCommandSimple(peqMgr, 3);
                        peqDataRst.commandQueue.offer(resetCmd);
                        peqMgr.pollStage();
                    }
                } catch (Exception e) {
                    peqMgr.logger.e(e);
                } finally {
                    // Unlocking depends on isHeldByCurrentThread, because lockedRst exists only
                    // inside the try block.
                    if (lockRst.isHeldByCurrentThread()) {
                        lockRst.unlock();
                    }
                }
                return true;
            }

            default:
                return false;
        }
    }
    
    /**
     * Earbuds use the DUAL role; every other device type uses AGENT.
     */
    public static PeqRole getPeqRole() {
        DeviceType type = LorvevelSdkManager.INSTANCE.deviceType;
        if (type == DeviceType.EARBUDS) {
            return PeqRole.DUAL;
        }
        return PeqRole.AGENT;
    }

    @Override
    public final PeqManager getLorvevelPeqMgr() {
        return peqMgr;
    }

    // --- PEQControl Interface Methods ---

    @Override
    public final void resetEQSetting(int setting, LorvevelDeviceListener listener) {
        // CategoryId is boxed into the map that the reset branch of acceptsMessage reads; the flow
        // runs once LorvevelSdkManager reaches it.
        HashMap map = new HashMap();
        Integer cat = setting;
        map.put("CategoryId", cat);
        CommandType type = CommandType.RESET_EQ_SETTINGS;
        LorvevelMessageID msgId = LorvevelMessageID.RESET_EQ_STATUS;
        FlowRequest flow = new FlowRequest(type, msgId, map, listener);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void replaceEQSetting(int fromId, int toId, LorvevelDeviceListener listener) {
        // CategoryId and CategoryIdTo must match the keys the replace branch casts; both are
        // stored boxed so they unbox cleanly there.
        HashMap map = new HashMap();
        Integer f = fromId;
        map.put("CategoryId", f);
        Integer t = toId;
        map.put("CategoryIdTo", t);
        CommandType type = CommandType.REPLACE_EQ_SETTINGS;
        LorvevelMessageID msgId = LorvevelMessageID.REPLACE_EQ_STATUS;
        FlowRequest flow = new FlowRequest(type, msgId, map, listener);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getAllEQSettings(LorvevelDeviceListener listener) {
        // No parameter map is needed, because the get branch reads only flow.action.
        CommandType type = CommandType.GET_ALL_EQ_SETTINGS;
        LorvevelMessageID msgId = LorvevelMessageID.PEQ_INFO;
        FlowRequest flow = new FlowRequest(type, msgId, listener);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void setEQSetting(int index, LorvevelEQPayload payload, boolean save, LorvevelDeviceListener listener) {
        // The keys CategoryId, Payload and SaveOrNot match the casts in the set branch. A null
        // payload is allowed and selects the payload-less path for categories 101..104.
        HashMap map = new HashMap();
        Integer i = index;
        map.put("CategoryId", i);
        map.put("Payload", payload);
        Boolean s = save;
        map.put("SaveOrNot", s);
        CommandType type = CommandType.SET_EQ_SETTINGS;
        LorvevelMessageID msgId = LorvevelMessageID.PEQ_INFO;
        FlowRequest flow = new FlowRequest(type, msgId, map, listener);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    @Override
    public final void getRunningEQSetting(LorvevelDeviceListener listener) {
        // The running-setting query shares the get branch, which keeps the cached lists because
        // the action is not the get-all type.
        CommandType type = CommandType.GET_RUNNING_EQ_SETTINGS;
        LorvevelMessageID msgId = LorvevelMessageID.RUNNING_PEQ_STATUS;
        FlowRequest flow = new FlowRequest(type, msgId, listener);
        LorvevelSdkManager.INSTANCE.addFlow(flow);
    }

    // --- Helper Logic ---
    
    // Creates a settings object for the category, marked running when it matches
    public final LorvevelEQSettings createSettings(int index) {
        // The settings carry no payload; only the category and the running status are set.
        LorvevelEQSettings settings = new LorvevelEQSettings();
        settings.setCategoryId(index);
        
        int runIdx = runningCategoryId;
        if (index == runIdx) {
            settings.setStatus(1); // Running
        } else {
            settings.setStatus(0); // Not running
        }
        return settings;
    }

    public final void notifyAllEqPayload() {
        logger4.d(tag, "function = notifyGetAllEqPayload()");
        // settingsList is copied into a new list, so adding to or removing from settingsList later
        // does not change the list in the message.
        LinkedList list = new LinkedList();
        list.addAll(settingsList);
        LorvevelBaseMsg msg = new LorvevelEQStatusMsg(list);
        msg.setMessageId(LorvevelMessageID.PEQ_INFO);
        updateResult(LorvevelStatusCode.STATUS_SUCCESS, msg);
    }

    /**
     * Waits up to 3000 ms for LorvevelSdkManager.flowLock, then passes the running flow, code and
     * message to a ResultDispatcher on a new thread. If the lock is not obtained or no flow is
     * running, nothing is dispatched, but runNextFlow still runs.
     */
    public final void updateResult(LorvevelStatusCode code, LorvevelBaseMsg msg) {
        logger4.d(tag, "function = updateResult");
        
        ReentrantLock lock = LorvevelSdkManager.flowLock;
        
        try {
            boolean success = lock.tryLock();
            if (!success) {
               success = lock.tryLock(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
            }

            if (success) {
                FlowRequest flow = LorvevelSdkManager.runningFlow;
                if (flow != null) {
                    new Thread(new ResultDispatcher(this, flow, code, msg, 6)).start();
                }
            }
        } catch (Exception e) {
            logger4.e(e);
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
        
        // Always move to next
        LorvevelSdkManager.INSTANCE.runNextFlow();
    }
    
    // Expands a sample rate value (or a bit mask below R8) into the list of sample rates
    public static int[] toSampleRateArray(int rawRate) {
        LinkedList list = new LinkedList();
        if (rawRate < SampleRate.R8.getSampleRateValue()) {
            // In the mask case, bit i maps to SampleRate.valueOf(i), for i from 0 up to R96's
            // ordinal.
            for (int i = 0; i <= SampleRate.R96.ordinal(); i++) {
                int bit = 1 << i;
                if ((bit & rawRate) != 0) {
                    SampleRate ri = SampleRate.valueOf((short) i);
                    int val = ri.getSampleRateValue();
                    list.add(val);
                }
            }
        } else {
            // Otherwise the result always starts with R441's and R48's values and appends rawRate
            // when it matches neither. A rate equal to R48's value gives two entries; any other
            // non-mask rate gives three.
            SampleRate r441 = SampleRate.R441;
            int val441 = r441.getSampleRateValue();
            list.add(val441);
            
            SampleRate r48 = SampleRate.R48;
            int val48 = r48.getSampleRateValue();
            list.add(val48);
            
            boolean is441 = (rawRate == r441.getSampleRateValue());
            if (!is441) {
                 boolean is48 = (rawRate == r48.getSampleRateValue());
                 if (!is48) {
                     list.add(rawRate);
                 }
            }
        }
        int sz = list.size();
        int[] out = new int[sz];
        int i = 0;
        int len = list.size();
        while (i < len) {
            Integer val = (Integer) list.get(i);
            out[i] = val;
            i++;
        }
        return out;
    }
    
    /**
     * Only these seven exact rates are supported. Any other value returns null, which the set flow
     * treats as unsupported and cancels.
     */
    public static SampleRate toSampleRate(int rawRate) {
        switch(rawRate) {
            case 8000: return SampleRate.R8;
            case 16000: return SampleRate.R16;
            case 32000: return SampleRate.R32;
            case 44100: return SampleRate.R441;
            case 48000: return SampleRate.R48;
            case 88200: return SampleRate.R882;
            case 96000: return SampleRate.R96;
            default: return null;
        }
    }

    /**
     * Continues filling settingsList from the first record not yet covered. Records with
     * categoryId up to 100 get payload-free settings from createSettings. The first record above
     * 100 starts an EqPayloadQueryThread for its index and returns at once, so later records are
     * not handled by this call. Example: expectedCount 3, records with categories 1, 2 and 102,
     * and an empty list add 1 and 2, then start a query for the third.
     */
    public static void loadAllEqPayloads(LorvevelPeqControl ctrl) {
         ctrl.logger4.d(ctrl.tag, "function = getAllEqPayload()");
         
         int size = ctrl.settingsList.size();
         if (size < ctrl.expectedCount) {
             for (; size < ctrl.peqMgr.peqData.records.size(); size++) {
                 EqRecord record = ctrl.peqMgr.peqData.getRecord(size);
                 int categoryId = record.categoryId;
                 // User EQs need their payload queried from the device
                 if (categoryId > 100) {
                     new EqPayloadQueryThread(ctrl, record.index).start();
                     return;
                 }
                 LorvevelEQSettings settings = ctrl.createSettings(categoryId);
                 ctrl.settingsList.add(settings);
                 // Notification happens here only when the last record was added in this loop. A
                 // list already at or above expectedCount notifies straight away below.
                 if (size == ctrl.peqMgr.peqData.records.size() - 1) {
                     ctrl.notifyAllEqPayload();
                 }
             }
             return;
         }
         // All have been fetched. Trigger Notify.
         ctrl.notifyAllEqPayload();
    }
}
