/*
 * Handles callbacks from the PEQ manager and advances or finishes the running flow on the
 * LorvevelPeqControl manager. onActionCompleted branches on the finished operation and on
 * LorvevelSdkManager.runningFlow.action. It either reports a result or queues the next stage chain
 * on peqMgr under its lock. onLoadPeqUiData and onLoadPeqUiExtData fill manager.pendingSettings
 * and settingsList, which later completion cases report. Shared state lives in manager fields such
 * as pendingSettings, settingsList, runningCategoryId and the replace and reset ids, and these
 * must be set before the matching operation completes.
 */
package app.control;

import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEQSettings;
import com.lorvevel.sdk.api.message.LorvevelEQStatusMsg;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import audio.SampleRate;
import peq.PeqManager;
import peq.PeqOperation;
import peq.PeqRole;
import model.EqRecord;
import model.EqSetting;
import model.PeqData;
import model.PeqHeader;
import app.peq.stage.AgentSaveTask;
import app.peq.stage.ClientSaveTask;
import app.peq.stage.LoadUiExtDataRelayStage;
import app.peq.stage.LoadUiExtDataStage;
import app.peq.stage.PeqCommandOffset;
import app.peq.stage.PeqCommandSimple;
import app.peq.stage.PathDoneTask;
import app.peq.stage.PeqSaveTarget;
import util.ByteUtils;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Turns PEQ manager callbacks into results for the running flow through manager.updateResult; most
 * handlers do nothing while LorvevelSdkManager.runningFlow is null.
 */
public final class PeqResultHandler {
  public final LorvevelPeqControl manager;

  public PeqResultHandler(LorvevelPeqControl manager) {
    this.manager = manager;
  }

  /**
   * Needs a non-null operation and a running flow. Each case either posts a result or starts the
   * next operation; an operation or flow action with no case here does nothing.
   */
  public final void onActionCompleted(PeqOperation action) {
    manager.logger.d(manager.tag, "function = OnActionCompleted");
    if (action == null) {
      manager.logger.d(manager.tag, "state = action is null");
      return;
    }
    manager.logger.d(manager.tag, "state = OnActionCompleted: " + action);
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      return;
    }
    switch (action) {
      case GetEqSetting:
        // Refreshes the cached PEQ data first, so the record count and running category below come
        // from the latest data.
        manager.peqMgr.refresh();
        manager.expectedCount = manager.peqMgr.peqData.records.size();
        manager.runningCategoryId = manager.peqMgr.peqData.runningCategoryId;
        switch (LorvevelSdkManager.runningFlow.action) {
          case GET_ALL_EQ_SETTINGS:
            LorvevelPeqControl.loadAllEqPayloads(manager);
            break;
          case GET_RUNNING_EQ_SETTINGS:
            EqRecord runningRecord =
                manager.peqMgr.peqData.getRecord(manager.runningCategoryId - 1);
            if (runningRecord == null) {
              LorvevelEQSettings runningSettings = manager.createSettings(manager.runningCategoryId);
              LinkedList<LorvevelEQSettings> runningList = new LinkedList<>();
              runningList.add(runningSettings);
              LorvevelEQStatusMsg runningMsg = new LorvevelEQStatusMsg(runningList);
              runningMsg.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
              manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, runningMsg);
            } else if (runningRecord.categoryId > 100) {
              CommandSenderThread senderThread =
                  new CommandSenderThread(manager, runningRecord.index);
              senderThread.start();
            } else {
              LorvevelEQSettings runningSettings = manager.createSettings(runningRecord.categoryId);
              LinkedList<LorvevelEQSettings> runningList = new LinkedList<>();
              runningList.add(runningSettings);
              LorvevelEQStatusMsg runningMsg = new LorvevelEQStatusMsg(runningList);
              runningMsg.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
              manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, runningMsg);
            }
            break;
        }
        break;
      // Both operations refresh the count and running category, then report the single
      // pendingSettings prepared earlier.
      case UpdateAndSave:
      case SetPEQGroupIdx:
        manager.peqMgr.refresh();
        manager.expectedCount = manager.peqMgr.peqData.records.size();
        manager.runningCategoryId = manager.peqMgr.peqData.runningCategoryId;
        LinkedList<LorvevelEQSettings> updateList = new LinkedList<>();
        updateList.add(manager.pendingSettings);
        LorvevelEQStatusMsg updateMsg = new LorvevelEQStatusMsg(updateList);
        updateMsg.setMessageId(LorvevelMessageID.PEQ_INFO);
        manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, updateMsg);
        break;
      case LoadUiData:
        // SET_EQ_SETTINGS and GET_RUNNING_EQ_SETTINGS send the same one-element reply and differ
        // only in message id.
        switch (LorvevelSdkManager.runningFlow.action) {
          case GET_ALL_EQ_SETTINGS:
            LorvevelPeqControl.loadAllEqPayloads(manager);
            break;
          case SET_EQ_SETTINGS:
          case GET_RUNNING_EQ_SETTINGS:
            LinkedList<LorvevelEQSettings> loadUiList = new LinkedList<>();
            loadUiList.add(manager.pendingSettings);
            LorvevelEQStatusMsg loadUiMsg = new LorvevelEQStatusMsg(loadUiList);
            if (LorvevelSdkManager.runningFlow.action == CommandType.SET_EQ_SETTINGS) {
              loadUiMsg.setMessageId(LorvevelMessageID.PEQ_INFO);
            } else {
              loadUiMsg.setMessageId(LorvevelMessageID.RUNNING_PEQ_STATUS);
            }
            manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, loadUiMsg);
            break;
        }
        break;
      case ResetPEQSetting:
        LorvevelBaseMsg resetMsg = new LorvevelBaseMsg();
        resetMsg.setMessageId(LorvevelMessageID.REPLACE_EQ_STATUS);
        manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, resetMsg);
        break;
      // Moves the setting with category replaceFromId into the slot of the setting with
      // replaceToId. For example, with the source at index 4 and the target at index 1, the source
      // gets payload index 2. It inherits status 1 if the target was active, overwrites index 1,
      // and is then removed from index 4. Both ids must be present in settingsList, because the
      // found positions are used directly.
      case UpdateUiExtData:
        int sourceIndex = -1;
        int targetIndex = -1;
        int fromId = manager.replaceFromId;
        int i = 0;
        while (true) {
          if (i >= manager.settingsList.size()) {
            break;
          } else if (manager.settingsList.get(i).getCategoryId() == fromId) {
            sourceIndex = i;
            break;
          } else {
            i++;
          }
        }
        int toId = manager.replaceToId;
        int j = 0;
        while (true) {
          if (j >= manager.settingsList.size()) {
            break;
          }
          if (manager.settingsList.get(j).getCategoryId() == toId) {
            targetIndex = j;
            break;
          }
          j++;
        }
        LorvevelEQSettings replaceSettings = manager.settingsList.get(sourceIndex);
        if (manager.settingsList.get(targetIndex).getStatus() == 1) {
          replaceSettings.setStatus(1);
        }
        replaceSettings.getEqPayload().setIndex(targetIndex + 1);
        manager.settingsList.set(targetIndex, replaceSettings);
        manager.settingsList.remove(sourceIndex);
        LinkedList<LorvevelEQSettings> replaceList = new LinkedList<>();
        replaceList.addAll(manager.settingsList);
        LorvevelBaseMsg replaceMsg = new LorvevelBaseMsg();
        replaceMsg.setMessageId(LorvevelMessageID.RESET_EQ_STATUS);
        manager.updateResult(LorvevelStatusCode.STATUS_SUCCESS, replaceMsg);
        break;
      // First step of a replace: reads the UI extension data at NV offset replaceOldCategory, for
      // offsets 0 to 3 only. A client reads it through the relay stage, and the ReadUiExtData case
      // below continues the replace.
      case ReplacePEQSetting:
        PeqManager replacePeqMgr = manager.peqMgr;
        int replaceOffset = manager.replaceOldCategory;
        PeqRole replaceRole = LorvevelPeqControl.getPeqRole();
        PeqData replaceData = replacePeqMgr.peqData;
        ReentrantLock replaceLock = replacePeqMgr.lock;
        LorvevelLogger replaceLogger = replacePeqMgr.logger;
        if (replaceOffset >= 0 && replaceOffset <= 3) {
          try {
            // tryLock() takes a free lock at once; otherwise the call waits up to 5 seconds. If
            // both attempts fail, no stage is queued and the flow gets no result from here. The
            // finally block unlocks only when this thread holds the lock.
            if (replaceLock.tryLock() || replaceLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
              replacePeqMgr.currentOp = PeqOperation.ReadUiExtData;
              replaceData.clearStages();
              replaceData.setNvOffset(replaceOffset);
              if (replaceRole != PeqRole.CLIENT) {
                replaceData.stageQueue.offer(
                    new LoadUiExtDataStage(replacePeqMgr, replaceData.loadTarget, 0));
              } else {
                replaceData.stageQueue.offer(
                    new LoadUiExtDataRelayStage(replacePeqMgr, replaceData.loadTarget, 0));
              }
              replacePeqMgr.processQueue();
            }
          } catch (Exception e) {
            replaceLogger.e(e);
          } finally {
            if (replaceLock.isHeldByCurrentThread()) {
              replaceLock.unlock();
            }
          }
        } else {
          replaceLogger.d("LorvevelPeqMgr", "peqNvOffset should be 0~3");
        }
        break;
      // Second step of a replace: stamps the read header with replaceToIndex and queues its write
      // back at the same offset. It sets currentOp to UpdateUiExtData, whose completion case
      // reorders settingsList.
      case ReadUiExtData:
        PeqManager extPeqMgr = manager.peqMgr;
        PeqHeader replaceHeader = extPeqMgr.peqData.uiExtData;
        replaceHeader.index = manager.replaceToIndex;
        int extOffset = manager.replaceOldCategory;
        PeqRole extRole = LorvevelPeqControl.getPeqRole();
        PeqData extData = extPeqMgr.peqData;
        ReentrantLock extLock = extPeqMgr.lock;
        LorvevelLogger extLogger = extPeqMgr.logger;
        if (extOffset >= 0 && extOffset <= 3) {
          try {
            if (extLock.tryLock() || extLock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
              extPeqMgr.currentOp = PeqOperation.UpdateUiExtData;
              extData.clearStages();
              extData.setNvOffset(extOffset);
              extPeqMgr.queueUiExtDataUpdate(extOffset, replaceHeader, extRole);
              extPeqMgr.processQueue();
            }
          } catch (Exception e) {
            extLogger.e(e);
          } finally {
            if (extLock.isHeldByCurrentThread()) {
              extLock.unlock();
            }
          }
        } else {
          extLogger.d("LorvevelPeqMgr", "peqNvOffset should be 0~3");
        }
        break;
    }
  }

  /**
   * Reports STATUS_FAIL even with no running flow, in that case with a null message. Otherwise the
   * message carries the running flow's own message id, so the failure can be matched to the flow.
   */
  public final void onActionError(PeqOperation variable) {
    manager.logger.d(manager.tag, "function = OnActionError: " + variable);
    LorvevelBaseMsg errorMsg;
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      errorMsg = null;
    } else {
      manager.logger.d(manager.tag, "state = RunningFlow: " +
          LorvevelSdkManager.runningFlow.action);
      errorMsg = new LorvevelBaseMsg();
      errorMsg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
    }
    manager.updateResult(LorvevelStatusCode.STATUS_FAIL, errorMsg);
  }

  /**
   * Restores the PEQ slot of resetCategoryId from the backup blob. It splits the backup and the
   * current sub-content into per-record byte blocks, swaps in the backup block and record at that
   * slot, rebuilds the sub-content and queues save and apply stages. Any exception reports the
   * current operation as failed through onActionError.
   */
  public final void onLoadBackupPeqSubContent() {
    manager.logger.d(manager.tag, "function = OnLoadBackupPeqSubContent");
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      return;
    }
    int resetId = manager.resetCategoryId;
    PeqRole selfRole = LorvevelPeqControl.getPeqRole();
    PeqManager peqMgr = manager.peqMgr;
    ReentrantLock lock = peqMgr.lock;
    PeqData peqData = peqMgr.peqData;
    try {
      // If both lock attempts fail, the call ends with no result. A null or empty backup also
      // returns early, after the queue is cleared, with no stage queued and the lock released in
      // finally.
      if (!lock.tryLock() && !lock.tryLock(5000L, TimeUnit.MILLISECONDS)) {
        return;
      }
      peqMgr.currentOp = PeqOperation.ResetPEQSetting;
      if (peqData.stageQueue != null) {
        peqData.clearStages();
      }
      String backupHex = ByteUtils.bytesToHex(peqData.backupData);
      peqData.logger.d("getBackup: ", backupHex);
      byte[] backup = peqData.backupData;
      if (backup == null || backup.length == 0) {
        return;
      }
      LinkedList<EqRecord> backupRecords = new LinkedList<>();
      LinkedList<byte[]> backupContents = new LinkedList<>();
      LinkedList<byte[]> currentContents = new LinkedList<>();
      // Records follow a 2-byte count; each one spans bandCount * 4 + 2 bytes.
      int backupCount = ByteUtils.bytesToU16(backup[1], backup[0]);
      int start = 2;
      for (int k = 0; k < backupCount; k++) {
        EqRecord record = new EqRecord();
        // The band count sits in the record's first two bytes, and the group id four bytes in.
        int bandCount = ByteUtils.bytesToU16(backup[start + 1], backup[start]);
        int groupId = ByteUtils.bytesToU16(backup[start + 5], backup[start + 4]);
        int customBase = PeqManager.nvKeyBase + 28;
        // Ids in the four slots after the base are user-defined groups.
        if (groupId >= customBase && groupId <= customBase + 3) {
          // Custom group ids map to index 0 to 3 and category 101 to 104; for example, nvKeyBase +
          // 30 gives index 2 and category 103. Other records are numbered by their position in the
          // backup, so the third record gets category 3 and index 0.
          record.index = groupId - PeqManager.nvKeyBase - 28;
          record.categoryId = record.index + 101;
        } else {
          record.index = 0;
          record.categoryId = backupRecords.size() + 1;
        }
        // For example, 10 bands give 10 * 4 + 2 = 42 bytes copied, and the next record starts 42
        // bytes later.
        int length = bandCount * 4 + 2;
        byte[] content = new byte[length];
        System.arraycopy(backup, start, content, 0, length);
        backupContents.add(content);
        backupRecords.add(record);
        start += length;
      }
      // The current sub-content uses the same layout and is split the same way, so it can be
      // rebuilt with one block replaced.
      byte[] current = peqData.getSubContent();
      int currentCount = ByteUtils.bytesToU16(current[1], current[0]);
      int offset = 2;
      for (int k = 0; k < currentCount; k++) {
        int length = ByteUtils.bytesToU16(current[offset + 1], current[offset]) * 4 + 2;
        byte[] content = new byte[length];
        System.arraycopy(current, offset, content, 0, length);
        currentContents.add(content);
        offset += length;
      }
      // resetId is a 1-based category, so 2 replaces the second record and block. Both lists must
      // hold at least that many entries.
      int index = resetId - 1;
      LinkedList<EqRecord> records = peqData.records;
      records.set(index, backupRecords.get(index));
      peqData.records = records;
      currentContents.set(index, backupContents.get(index));
      int total = 2;
      for (byte[] content : currentContents) {
        total += content.length;
      }
      byte[] merged = new byte[total];
      // Only the low byte of the count is written and byte 1 stays zero. The same two bytes are
      // set again on the stored subContent after setSubContent.
      merged[0] = (byte) currentContents.size();
      int position = 2;
      for (byte[] content : currentContents) {
        System.arraycopy(content, 0, merged, position, content.length);
        position += content.length;
      }
      peqData.setSubContent(merged);
      byte[] subContent = peqData.subContent;
      subContent[0] = merged[0];
      subContent[1] = 0;
      // Stage order depends on role. Non-client roles save the agent path and send command 8, and
      // non-agent roles send command 0, save the client path and mark the path done. Every role
      // then sends commands 2 and 4 and the slot offset, and a role that is neither client nor
      // agent queues both groups.
      if (selfRole != PeqRole.CLIENT) {
        peqData.stageQueue.offer(new AgentSaveTask(peqMgr, PeqSaveTarget.SavePeqPath));
        peqData.stageQueue.offer(new PeqCommandSimple(peqMgr, 8));
      }
      if (selfRole != PeqRole.AGENT) {
        peqData.stageQueue.offer(new PeqCommandSimple(peqMgr, 0));
        peqData.stageQueue.offer(new ClientSaveTask(peqMgr, PeqSaveTarget.SavePeqPath));
        peqData.stageQueue.offer(new PathDoneTask(peqMgr));
      }
      peqData.stageQueue.offer(new PeqCommandSimple(peqMgr, 2));
      peqData.stageQueue.offer(new PeqCommandSimple(peqMgr, 4));
      peqData.stageQueue.offer(new PeqCommandOffset(peqMgr, (byte) resetId));
      // Runs the queued stages while the lock is still held.
      peqMgr.processQueue();
    } catch (Exception e) {
      peqMgr.logger.e(e);
      onActionError(peqMgr.currentOp);
    } finally {
      if (lock.isHeldByCurrentThread()) {
        lock.unlock();
      }
    }
  }

  /**
   * onLoadPeqUiExtData later dereferences the pendingSettings set here, so this call must come
   * first. For GET_ALL_EQ_SETTINGS, each call appends a new entry numbered by list position, so
   * the first call gets category 1 and the second category 2. Other flows build one entry for the
   * running category and mark it active with status 1.
   */
  public final void onLoadPeqUiData(EqSetting data) {
    manager.logger.d(manager.tag, "function = OnLoadPeqUiData");
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      return;
    }
    if (data == null) {
      manager.updateResult(LorvevelStatusCode.STATUS_FAIL, null);
      return;
    }
    if (LorvevelSdkManager.runningFlow.action == CommandType.GET_ALL_EQ_SETTINGS) {
      int categoryId = manager.settingsList.size() + 1;
      manager.pendingSettings = LorvevelPeqControl.buildSettings(manager, categoryId, data);
      manager.settingsList.add(manager.pendingSettings);
    } else {
      manager.pendingSettings =
          LorvevelPeqControl.buildSettings(manager, manager.runningCategoryId, data);
      manager.pendingSettings.setStatus(1);
    }
  }

  /**
   * Fills in the pendingSettings built earlier from a loaded header and assumes it is non-null. A
   * null header fails the flow.
   */
  public final void onLoadPeqUiExtData(PeqHeader data) {
    manager.logger.d(manager.tag, "function = OnLoadPeqUiExtData");
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      return;
    }
    if (data == null) {
      manager.updateResult(LorvevelStatusCode.STATUS_FAIL, null);
      return;
    }
    manager.pendingSettings.setCategoryId(data.categoryId);
    manager.pendingSettings.getEqPayload().setIndex(data.index);
    manager.pendingSettings.getEqPayload().setSampleRate(data.sampleRates);
    int[] allRates =
        LorvevelPeqControl.toSampleRateArray(manager.pendingSettings.getEqPayload().getSampleRate());
    manager.pendingSettings.getEqPayload().setAllSampleRates(allRates);
    // Below R8's value, the payload gets one concrete rate. That rate is R441 by default; when
    // exactly three rates are listed, it is the first rate that is neither R441 nor R48. For
    // example, rates {R441, R48, X} select X.
    if (data.sampleRates < SampleRate.R8.getSampleRateValue()) {
      int single = SampleRate.R441.getSampleRateValue();
      if (allRates.length == 3) {
        for (int rate : allRates) {
          if (rate != SampleRate.R441.getSampleRateValue()
              && rate != SampleRate.R48.getSampleRateValue()) {
            single = rate;
            break;
          }
        }
      }
      manager.pendingSettings.getEqPayload().setSampleRate(single);
    }
    manager.pendingSettings.getEqPayload().setBandCount(data.bandCount);
    // Header gain is in hundredths, so 350 becomes 3.5. The same gain goes to both channels, and
    // calibration is reset to 0.
    manager.pendingSettings.getEqPayload().setLeftGain((float) (data.gain / 100.0));
    manager.pendingSettings.getEqPayload().setRightGain((float) (data.gain / 100.0));
    manager.pendingSettings.getEqPayload().setCalibration(0.0f);
    manager.logger.d(
        manager.tag, "state = CategoryId: " + manager.pendingSettings.getCategoryId());
    manager.logger.d(
        manager.tag,
        "state = BandCount: " + manager.pendingSettings.getEqPayload().getBandCount());
    manager.logger.d(
        manager.tag,
        "state = LeftGain: " + manager.pendingSettings.getEqPayload().getLeftGain());
  }

  /**
   * Reports STATUS_TIMEOUT tagged with the running flow's message id. With no flow running, the
   * timeout produces no result.
   */
  public final void onResponseTimeout(String deviceId) {
    android.support.v4.media.c_2.y(
        "function = onResponseTimeout: ", deviceId, manager.logger, manager.tag);
    if (LorvevelSdkManager.runningFlow == null) {
      manager.logger.d(manager.tag, "state = LorvevelSDK.mRunningFlow is null");
      return;
    }
    LorvevelBaseMsg timeoutMsg = new LorvevelBaseMsg();
    timeoutMsg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
    manager.logger.d(manager.tag, "state = RunningFlow: " + LorvevelSdkManager.runningFlow.action);
    manager.updateResult(LorvevelStatusCode.STATUS_TIMEOUT, timeoutMsg);
  }
}
