/*
 * Swaps the base DualFotaManager for a RelayFotaManager: the overridden hooks send version
 * queries, transfer start, cancel and commit to relayManager instead. File setup takes separate
 * left and right binaries and rejects them when the IC name in either file's header differs from
 * the expected title. Progress is always split half per role, with no single-mode path and no
 * minus-one adjustment, and DFU info is always queried in single mode. The base class's locking,
 * listener calls and status reporting are reused unchanged.
 */
package app.control;

import lorvevel.fota.manager.DualFotaManager;
import lorvevel.fota.manager.RelayFotaManager;
import app.device.DeviceRole2;
import util.ByteUtils;
import com.lorvevel.sdk.api.ota.FotaInfo;
import com.lorvevel.sdk.api.ota.FotaSettings;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;

public final class RelayFotaControl extends BaseFotaControl {
    /**
     * Set by initManager, which the base constructor calls before this class's constructor body
     * runs.
     */
    public RelayFotaManager relayManager;

    public RelayFotaControl(LorvevelConnector sessionContext) {
        super(sessionContext);
        logTag = "AB1568RelayFotaControl";
    }

    @Override
    public final void cancelTransfer() {
        RelayFotaManager relay = relayManager;
        relay.logger.d(DualFotaManager.TAG, "function = cancel()");
        relay.stopTimer();
        relay.cancelStage(relay.currentStage);
    }

    @Override
    public final void applyFirmware(int newVersion) {
        relayManager.startCommitProcess(newVersion);
    }

    @Override
    public final void queryTwsFwVersion() {
        relayManager.getFwVersion();
    }

    @Override
    public final void initManager() {
        // Runs from the base constructor in place of the base initManager, before logTag is
        // reassigned.
        relayManager = new RelayFotaManager(connectionHelper, link);
        relayManager.setupFile(device.getTargetAddr());
        List listeners = relayManager.listeners2;
        // managerListener is registered once; eventListener is appended without a duplicate check.
        if (!listeners.contains(managerListener)) {
            listeners.add(managerListener);
        }
        relayManager.listeners.add(eventListener);
    }

    @Override
    public final boolean setFilePath(FotaSettings fotaSettings) {
        boolean ret = true;
        // Null settings clear both paths and still return true.
        if (fotaSettings == null) {
            logger.d(logTag, "state = doMgrSetFilePath: fotaSettings is null");
            relayManager.setFilePaths(null, null);
        } else {
            String leftPathString = fotaSettings.getLeftBinFilePath();
            String rightPathString = fotaSettings.getRightBinFilePath();

            relayManager.setFilePaths(leftPathString, rightPathString);
            // Each file's header must carry its expected IC name. A mismatch (0) fails the start,
            // while a match (1) or no name found (-1) is accepted. The paths are already set on
            // the manager before this check and stay set when it fails.
            if (checkBinFileHeader(leftPathString, "ab1565_dual_chip") == 0 || checkBinFileHeader(rightPathString, "ab1568_dual_chip") == 0) {
                ret = false;
            } else {
                relayManager.setFilePaths(leftPathString, rightPathString);
            }
        }
        return ret;
    }

    @Override
    public final void startTransfer(int batteryLevel, int partialReadLengthKB, boolean isBackground, boolean isAdaptive) {
        progress = 0;
        relayManager.setupFile(device.getTargetAddr());
        relayManager.fotaMode = sessionType;
        relayManager.start4(batteryLevel, partialReadLengthKB, isBackground, dualMode, isAdaptive);
    }

    @Override
    public final void updateProgress(int batteryLevel, DeviceRole2 role) {
        // Once the total reaches 100, every later update is ignored, so a finished transfer cannot
        // move backwards.
        if (progress == 100) {
            logger.d(logTag, "state = TotalProgress is 100 so skip");
        } else {
            // An agent report of 100 before any progress is skipped without notifying.
            if (role == DeviceRole2.AGENT && progress == 0 && batteryLevel == 100) {
                return;
            }
            // The value passed as batteryLevel is halved and the partner adds 50, whatever
            // dualMode holds: agent 40 gives 20, and partner 100 gives 100, after which updates
            // stop.
            this.progress = batteryLevel / 2;
            if (role == DeviceRole2.PARTNER) {
                progress += 50;
            }
            notifyProgress(progress);
        }
    }

    public final int checkBinFileHeader(String path, String title) {
        // Returns 1 when the IC name record equals title ignoring case, 0 when it differs, and -1
        // when no IC name record is reached or the file cannot be read.
        int flag = -1;
        FileInputStream inputStream = null;
        try {
            File inputFile = new File(path);
            inputStream = new FileInputStream(inputFile);
            byte[] readBuf = new byte[4096];
            byte[] typeBuf, lengthBuf;

            // A single read fills at most the 4096-byte buffer; any part not read stays zero.
            inputStream.read(readBuf);

            // Records start at offset 256; each is a 2-byte type, a 2-byte length and a body, and
            // only the first type byte is compared.
            int currentIdx = 256;
            while (currentIdx < 4096) {
                // copyOfRange pads with zeros past the buffer end, so a record that straddles
                // offset 4096 reads zeros.
                typeBuf = Arrays.copyOfRange(readBuf, currentIdx, currentIdx + 2);
                currentIdx += typeBuf.length;
                lengthBuf = Arrays.copyOfRange(readBuf, currentIdx, currentIdx + 2);
                currentIdx += lengthBuf.length;

                // The length is built with the second byte passed first to bytesToShort.
                int length = ByteUtils.bytesToShort(lengthBuf[1], lengthBuf[0]);
                if (FotaInfoType.PackageInfo.getValue() == typeBuf[0] || FotaInfoType.VersionInfo.getValue() == typeBuf[0]) {
                    currentIdx += length;
                } else if (FotaInfoType.MoverInfo.getValue() == typeBuf[0]) {
                    // Mover records ignore the length field: the body is a 4-byte count followed
                    // by 12 bytes per entry, so a count of 3 skips 4 + 36 = 40 bytes.
                    byte[] numInfoBuf = Arrays.copyOfRange(readBuf, currentIdx, currentIdx + 4);
                    currentIdx += numInfoBuf.length + 12 * ByteUtils.bytesToInt(numInfoBuf);
                } else if (FotaInfoType.MoverSHA.getValue() == typeBuf[0]) {
                    byte[] numInfoBuf = Arrays.copyOfRange(readBuf, currentIdx, currentIdx + 4);
                    // SHA records use 32 bytes per entry, so a count of 2 skips 4 + 64 = 68 bytes.
                    currentIdx += numInfoBuf.length + 32 * ByteUtils.bytesToInt(numInfoBuf);
                } else if (FotaInfoType.IC_name.getValue() == typeBuf[0] || FotaInfoType.FW_name.getValue() == typeBuf[0]) {
                    // Only the IC_name record is read; an FW_name record is skipped by its length.
                    if (typeBuf[0] == ((byte) 32)) {
                        byte[] nameInHex = Arrays.copyOfRange(readBuf, currentIdx, currentIdx + length);
                        StringBuilder name = new StringBuilder();

                        // The name ends at the first zero byte. Bytes below 32 are dropped, and
                        // because Java bytes are signed this also drops every byte from 0x80 up.
                        for (byte b : nameInHex) {
                            if (b == ((byte) 0)) {
                                break;
                            }
                            if (b >= ((byte) 32)) {
                                name.append((char) b);
                            }
                        }

                        // For example, a header name of AB1568_DUAL_CHIP matches the title
                        // ab1568_dual_chip and yields 1.
                        if (name.toString().equalsIgnoreCase(title)) {
                            flag = 1;
                        } else {
                            flag = 0;
                        }
                        break;
                    } else {
                        currentIdx += length;
                    }
                } else {
                    // Any other type byte, including zero padding, ends the walk with flag still
                    // -1.
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions, such as a missing file, are logged and leave flag at -1, which
            // setFilePath accepts.
            logger.e(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    logger.e(e);
                }
            }
        }
        return flag;
    }

    @Override
    public final FotaInfo requestDFUInfo(FotaSettings.FotaTargetEnum target) {
        // Dual mode is forced off for every target, and the base no-argument query then calls this
        // class's queryTwsFwVersion.
        dualMode = false;
        return super.requestDFUInfo();
    }
}
