/*
 * Handles the relayed FOTA state query for the partner side. updateAgentState walks the queried
 * entries, keeps only those with status 0xFF, and copies each entry's two state bytes into the
 * manager's partner state number and text. In dual mode it fills the shared DualFotaInfo and tells
 * every listener. It then compares the agent and partner state numbers to pick the next dual
 * action, queue follow-up commands or report progress. Otherwise it reports single FOTA info and
 * passes the partner state to onResult. enqueue records the packet under the command name.
 */
package app.fota.relay;

import anc.AncPacket;
import com.lorvevel.liblogger.LorvevelLogger;
import packet.CommandPacket;
import app.command2.FotaStateCommand;
import app.command2.TransactionCommand;
import app.device.DeviceRole2;
import app.firmware.FlashState;
import fota.DualFotaInfo;
import fota.FotaAction;
import app.fota2.LorvevelFotaManager;
import app.fota2.FotaListener;
import app.fota2.FotaListenerMgr;
import app.fota2.FotaManager;
import app.fota2.FotaProgress;
import util.ByteUtils;
import java.util.Collection;

/**
 * Opcode {@code 0x1C04}/{@code 0x5D}. Relay form of the FOTA state query. Each valid entry carries
 * the partner's state; in dual FOTA mode the next action is chosen from the agent and partner
 * states together.
 */
public final class QueryStateRelay extends FotaStateCommand {
    public QueryStateRelay(FotaManager m, byte[] p) {
        super(3, m, p);
        cmdHeader = 0x0D01;
        cmdFooter = 0x5D;
        cmdId = 0x1C04;
        rspId = 0x5D;
        commandName = "00_QueryStateRelay";
        hasResponse = true;
    }

    @Override
    public void updateAgentState(QueriedState[] states) {
        // Entries are handled in order and each valid one overwrites the partner fields, so with
        // several 0xFF entries the last one decides what stays; an empty array changes nothing.
        for (QueriedState s : states) {
            // only entries with status 0xFF are handled
            if (s.status != (byte) 0xFF)
                continue;

            byte[] state = s.state;
            // The int is built from the two state bytes, with the second byte passed before the
            // first.
            manager.partnerFotaState = ByteUtils.bytesToInt(state[1], state[0]);
            manager.partnerStateText = ByteUtils.bytesToString(state);
            String message = "RACE_FOTA_QUERY_STATE Partner state: " + manager.partnerStateText;
            LorvevelLogger logger = manager.logger;
            logger.d("Airoha1562FotaMgr", message);
            if (manager.dualMode) {
                logger.d("Airoha1562FotaMgr", "notifyDualFotaInfo");
                // The manager's own DualFotaInfo object is updated in place and then handed to the
                // listeners.
                DualFotaInfo info = manager.dualFotaInfo;
                info.agentState = manager.agentStateText;
                info.partnerState = manager.partnerStateText;
                info.agentVersion = manager.agentVersion;
                info.partnerVersion = manager.partnerVersion;
                info.agentRofsVersion = manager.agentRofsVersion;
                String description = manager.agentParams.description;
                // Null values in the listener map are skipped rather than called.
                for (FotaListener listener : manager.hub.listeners.values()) {
                    if (listener != null) {
                        listener.onDualFotaInfo(info);
                    }
                }

                // The cast requires dual FOTA to run with an LorvevelFotaManager; any other manager
                // throws ClassCastException here.
                LorvevelFotaManager lorvevel = (LorvevelFotaManager) manager;
                LorvevelLogger lorvevelLogger = lorvevel.logger;
                lorvevelLogger.d("AirohaFotaMgrEx1562", "handleTwsQueriedStates()");
                lorvevelLogger.d("AirohaFotaMgrEx1562", "mAgentFotaState= " + lorvevel.agentFotaState);
                lorvevelLogger.d("AirohaFotaMgrEx1562", "mPartnerFotaState= " + lorvevel.partnerFotaState);
                lorvevelLogger.d("AirohaFotaMgrEx1562", "mActingDualAction= " + lorvevel.dualAction);
                // agentFotaState is read through the LorvevelFotaManager view, and partnerFotaState
                // was just written through manager, the same object.
                int agentState = lorvevel.agentFotaState;
                // Both sides at 257: without a pending filesystem update, the action depends on
                // pendingReset. With one, the action is only recorded as StartFota when nothing
                // has started and no dual action is set; otherwise the filesystem restore is
                // signalled.
                if (agentState == 257 && lorvevel.partnerFotaState == 257) {
                    if (!lorvevel.needToUpdateFileSystem) {
                        if (lorvevel.pendingReset) {
                            // Two commands are queued in this order, first the relay start
                            // transaction and then a plain TransactionCommand with 0, and only
                            // then is FotaComplete announced.
                            lorvevel.commandQueue.offer(new StartTransactionRelay(lorvevel));
                            lorvevel.commandQueue.offer(new TransactionCommand(lorvevel, 0));
                            lorvevel.notifyDualAction(FotaAction.FotaComplete);
                        } else {
                            lorvevel.notifyDualAction(FotaAction.StartFota);
                        }
                    } else if (!FotaManager.isStarted && FotaAction.UNKNOWN == lorvevel.dualAction) {
                        // Only records the action; no listener is told at this point.
                        lorvevel.dualAction = FotaAction.StartFota;
                    } else {
                        // Each listener gets onDualAction directly, and notifyDualAction is then
                        // called with the same action; the static restorePending flag is cleared
                        // first.
                        FotaAction action = FotaAction.RestoreNewFileSystem;
                        FotaListenerMgr listenerMgr = lorvevel.hub;
                        if (FlashState.restorePending) {
                            FlashState.restorePending = false;
                        }
                        for (FotaListener listener : listenerMgr.listeners.values()) {
                            if (listener != null) {
                                listener.onDualAction(action);
                            }
                        }
                        lorvevel.notifyDualAction(FotaAction.RestoreNewFileSystem);
                    }
                } else {
                    // Both at 65535: nothing more is done for this entry while FOTA is unstarted
                    // with no dual action, and a pending Reset becomes FotaComplete. Any other
                    // case falls through and, matching neither 785 nor 802, ends in StartFota.
                    if (agentState == 65535 && lorvevel.partnerFotaState == 65535) {
                        if (!FotaManager.isStarted && FotaAction.UNKNOWN == lorvevel.dualAction) {
                            continue;
                        }
                        if (FotaAction.Reset == lorvevel.dualAction) {
                            lorvevel.notifyDualAction(FotaAction.FotaComplete);
                            continue;
                        }
                    }
                    FotaProgress progress = lorvevel.progress;
                    // Both at 785: a pending restart is consumed and turned into StartFota.
                    // Otherwise partner progress is set to 50 when a filesystem update is still
                    // needed and to 100 when it is not.
                    if (agentState == 785 && lorvevel.partnerFotaState == 785) {
                        if (FotaManager.restartRequested) {
                            // restartRequested is static, so clearing it here clears it for every
                            // manager.
                            FotaManager.restartRequested = false;
                            lorvevel.notifyDualAction(FotaAction.StartFota);
                        } else {
                            if (lorvevel.needToUpdateFileSystem) {
                                progress.setProgress(50, DeviceRole2.PARTNER);
                            } else {
                                progress.setProgress(100, DeviceRole2.PARTNER);
                            }
                            progress.notifyProgress();
                        }
                    } else if (agentState == 802 && lorvevel.partnerFotaState == 802) {
                        // Both at 802: a pending restart becomes RestoreNewFileSystem; otherwise
                        // partner progress is set to 100.
                        if (FotaManager.restartRequested) {
                            FotaManager.restartRequested = false;
                            lorvevel.notifyDualAction(FotaAction.RestoreNewFileSystem);
                        } else {
                            progress.setProgress(100, DeviceRole2.PARTNER);
                            progress.notifyProgress();
                        }
                    } else {
                        // Any pairing not matched above leads to StartFota; for example, agent 257
                        // with partner 785 fails every equality test and lands here.
                        lorvevel.notifyDualAction(FotaAction.StartFota);
                    }
                }
            } else {
                // Single mode: the partner text and version go to notifySingleFotaInfo, then the
                // numeric partner state goes to onResult.
                manager.notifySingleFotaInfo(manager.partnerStateText, manager.partnerVersion);
                manager.onResult(manager.partnerFotaState);
            }
        }
    }

    @Override
    public void enqueue(CommandPacket p) {
        var pkt = toPacket(p);
        queue.offer(pkt);
        packetMap.put(commandName, pkt);
    }



}
