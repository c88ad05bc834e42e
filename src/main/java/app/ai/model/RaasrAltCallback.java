/*
 * Receives upload and fetch replies for a file transcription task owned by RaasrFileModel and
 * drives its polling. An error, or a reply with a negative code, ends the task: running is
 * cleared, the status listener gets the code, and any active poll is cancelled. An UPLOAD reply
 * schedules one fetch after the estimated time. A FETCH reply starts a fixed-delay poll if none is
 * active. Once the task status reads 4, the result JSON becomes a RAASRData with per-segment text
 * and timing for the transcript listener, and the task is closed.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.raasr.RAASR;
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks;
import com.selviro.ai.data.RAASRData;

import app.ai.callback.Logger;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RaasrAltCallback implements RAASRCallbacks {
    /**
     * Shared with the poll tasks, which read taskId from it; taskId, running, pollTask and the
     * listeners are written here.
     */
    public final RaasrFileModel model;

    /**
     * Attached to the RAASRData built from a finished result.
     */
    public final String audioPath;

    public RaasrAltCallback(RaasrFileModel model, String path) {
        this.model = model;
        this.audioPath = path;
    }

    @Override
    public void onError(RAASR.RaAsrError error, Object type) {
        Logger.info("RAASRModelImplIf", "errorcode:" + error.getCode());
        Logger.info("RAASRModelImplIf", "orderId:" + error.getOrderId());
        Logger.info("RAASRModelImplIf", "errortag:" + ((String) type));
        // Stored even on error, replacing the previous taskId.
        model.taskId = error.getOrderId();
        int errorType = error.getFailType();
        model.running = false;
        ChatStateListener l = model.statusListener;
        // The listener receives the fail type as text, not the error code logged above.
        if (l != null) l.onPartial(String.valueOf(errorType));
    }

    @Override
    public void onResult(RAASR.RaAsrResult result, Object type) {
        int code = result.getCode();
        String orderResult = result.getOrderResult();
        String ostTaskStatus = result.getOstTaskStatus();
        String ostTaskId = result.getOstTaskId();
        String ostSid = result.getOstSid();
        String ostTaskType = result.getOstTaskType();
        String tag = (String) type;
        long originalDuration = result.getOriginalDuration();
        long realDuration = result.getRealDuration();
        int taskEstimateTime = result.getTaskEstimateTime();
        Logger.info("RAASRModelImplIf", "code:" + code);
        Logger.info("RAASRModelImplIf", "OrderId:" + ostTaskId);
        Logger.info("RAASRModelImplIf", "orderResult:" + orderResult);
        Logger.info("RAASRModelImplIf", "status:" + ostTaskStatus);
        Logger.info("RAASRModelImplIf", "sid:" + ostSid);
        Logger.info("RAASRModelImplIf", "taskType:" + ostTaskType);
        Logger.info("RAASRModelImplIf", "tag:" + tag);
        Logger.info("RAASRModelImplIf", "originalDuration:" + originalDuration);
        Logger.info("RAASRModelImplIf", "realDuration:" + realDuration);
        Logger.info("RAASRModelImplIf", "taskEstimateTime:" + taskEstimateTime);
        // Every reply overwrites taskId, and the poll tasks read it on their next run.
        model.taskId = ostTaskId;
        // A missing or non-numeric status stays 0, which never matches the value 4 that triggers
        // result parsing.
        int ostTaskStatusInt = 0;
        try {
            ostTaskStatusInt = Integer.parseInt(ostTaskStatus);
        } catch (NumberFormatException ignored) {
        }

        // Here the sign of code marks failure, whereas RaasrResultCallback tests status instead.
        if (code < 0) {
            model.running = false;
            if (model.statusListener != null) {
                model.statusListener.onPartial(String.valueOf(code));
            }
            final ScheduledFuture<?> scheduledFuture = model.pollTask;
            if (scheduledFuture != null) {
                scheduledFuture.cancel(true);
                model.pollTask = null;
            }
            return;
        } else {
            // Tags other than UPLOAD and FETCH take no action.
            switch (tag) {
                case "UPLOAD": {
                    // One-shot fetch delayed by the estimated task time in milliseconds; for
                    // example, an estimate of 3000 waits 3 s.
                    model.scheduler.schedule(new PollRaasrResultAlt(this),
                            taskEstimateTime, TimeUnit.MILLISECONDS);
                    break;
                }
                case "FETCH": {
                    // Keeps at most one repeating poll: a new one is made only when there is none,
                    // or the old one was cancelled or has finished. Its first run waits
                    // taskEstimateTime ms, and each later run starts 10000 ms after the previous
                    // one ends.
                    if (model.pollTask == null || model.pollTask.isCancelled()
                            || model.pollTask.isDone()) {
                        model.pollTask = model.scheduler.scheduleWithFixedDelay(new PollRaasrResultAlt(this), taskEstimateTime, 10000L,
                                TimeUnit.MILLISECONDS);
                    }
                    if (ostTaskStatusInt == 4) {
                        // The RAASRData id is the taskId just taken from this reply.
                        final String localPath = model.taskId;
                        String path = audioPath;
                        try {
                            // Expected shape: lattice is an array whose json_1best fields are JSON
                            // strings holding st with bg, ed and an rt, ws, cw, w tree; each
                            // lattice entry becomes one part.
                            JSONObject routingJson = new JSONObject(orderResult);
                            JSONArray latticeArray = routingJson.getJSONArray("lattice");
                            long endTime = 0;
                            ArrayList<RAASRData.RAASRPartData> partList = new ArrayList<>();
                            StringBuilder fullText = new StringBuilder();
                            for (int i = 0; i < latticeArray.length(); i++) {
                                String getJson_1best = latticeArray.getJSONObject(i).getString("json_1best");
                                JSONObject stBean = new JSONObject(getJson_1best).getJSONObject("st");
                                JSONArray rtArray = stBean.getJSONArray("rt");
                                long beginTime = stBean.getLong("bg");
                                // Overwritten on each entry, so the total duration recorded is the
                                // last segment's ed.
                                endTime = stBean.getLong("ed");
                                ArrayList<String> wl = new ArrayList<>();

                                for (int j = 0; j < rtArray.length(); j++) {
                                    JSONObject rt = rtArray.getJSONObject(j);
                                    JSONArray wsArray = rt.getJSONArray("ws");
                                    for (int k = 0; k < wsArray.length(); k++) {
                                        JSONObject wsBean = wsArray.getJSONObject(k);
                                        JSONArray cwArray = wsBean.getJSONArray("cw");
                                        for (int l = 0; l < cwArray.length(); l++) {
                                            JSONObject cwBean = cwArray.getJSONObject(l);
                                            wl.add(cwBean.getString("w"));
                                        }
                                    }
                                }
                                StringBuilder msg = new StringBuilder();
                                // Example: cw words "he" and "llo" in one entry give part text
                                // "hello"; entries "hello" and "world" give full text "helloworld"
                                // with no separator.
                                for (String w : wl) msg.append(w);
                                fullText.append(msg.toString());
                                partList.add(new RAASRData.RAASRPartData(msg.toString(), beginTime, endTime));
                            }
                            RAASRData raasrData = new RAASRData(localPath, endTime, fullText.toString(), partList);
                            raasrData.setAudioFilePath(path);
                            if (model.transcriptListener != null) {
                                Logger.info("RAASRModelImplIf", "notifyRAASRData:" + raasrData);
                                model.transcriptListener.onSuccess2(raasrData);
                            }
                        } catch (Exception e) {
                            Logger.info("RAASRModelImplIf", "dealRAASRResult:" + e.getMessage());
                        }
                        // Runs whether or not parsing succeeded, so a status-4 reply always ends
                        // polling and calls onCancel.
                        model.running = false;
                        if (model.statusListener != null) model.statusListener.onCancel();
                        if (model.pollTask != null) {
                            model.pollTask.cancel(true);
                            model.pollTask = null;
                        }
                    }
                    break;
                }
            }
        }
    }
}
