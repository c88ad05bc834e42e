/*
 * Receives upload and fetch replies for a transcription task owned by RaasrModelImpl and drives
 * its polling. An error, or a reply with a negative status, ends the task: running is cleared, the
 * callback gets a code, and any active poll is cancelled. An UPLOAD reply queues one
 * FetchOnceAfterUpload. A FETCH reply keeps a single PollRaasrResult running on a fixed delay. A
 * status of 4 turns the result JSON into a RAASRData for resultListener and then closes the task.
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

public final class RaasrResultCallback implements RAASRCallbacks {
    /**
     * Shared with the fetch tasks, which read orderId from it; orderId, running, pollTask and the
     * listeners are written here.
     */
    public final RaasrModelImpl model;
    /**
     * Attached to the RAASRData built from a finished result.
     */
    public final String audioPath;

    public RaasrResultCallback(RaasrModelImpl model, String audioPath) {
        this.model = model;
        this.audioPath = audioPath;
    }

    @Override
    public void onError(RAASR.RaAsrError error, Object action) {
        Logger.info("RAASRModelImplIf", "errorcode:" + error.getCode());
        Logger.info("RAASRModelImplIf", "orderId:" + error.getOrderId());
        Logger.info("RAASRModelImplIf", "errortag:" + ((String) action));
        // Stored even on error, replacing the previous orderId.
        model.orderId = error.getOrderId();
        int errorType = error.getFailType();
        model.running = false;
        ChatStateListener l = model.callback;
        // The listener receives the fail type as text, not the error code logged above.
        if (l != null) l.onPartial(String.valueOf(errorType));
    }

    @Override
    public void onResult(RAASR.RaAsrResult result, Object action) {
        int status = result.getStatus();
        String orderId = result.getOrderId();
        long originalDuration = result.getOriginalDuration();
        long realDuration = result.getRealDuration();
        int taskEstimateTime = result.getTaskEstimateTime();
        Logger.info("RAASRModelImplIf", "OrderId:" + orderId);
        Logger.info("RAASRModelImplIf", "orderResult:" + result.getOrderResult());
        Logger.info("RAASRModelImplIf", "status:" + status);
        Logger.info("RAASRModelImplIf", "tag:" + action);
        Logger.info("RAASRModelImplIf", "originalDuration:" + originalDuration);
        Logger.info("RAASRModelImplIf", "realDuration:" + realDuration);
        Logger.info("RAASRModelImplIf", "taskEstimateTime:" + taskEstimateTime);
        // Every reply overwrites orderId, so the next poll fetches the id from the latest reply.
        model.orderId = orderId;
        String tag = (String) action;
        // Failure is judged by status here; the code passed to the listener is read separately
        // from the result.
        if (status < 0) {
            model.running = false;
            if (model.callback != null) {
                int code = result.getCode();
                model.callback.onPartial(String.valueOf(code));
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
                    // example, an estimate of 5000 waits 5 s before fetchResult runs.
                    model.executor.schedule(new FetchOnceAfterUpload(this), taskEstimateTime, TimeUnit.MILLISECONDS);
                    break;
                }
                case "FETCH": {
                    // Keeps at most one repeating poll: a new one is made only when there is none,
                    // or the old one was cancelled or has finished. Its first run waits
                    // taskEstimateTime ms, and later runs follow 10000 ms after each one ends;
                    // fetchResult's count limit ends it if status 4 never arrives.
                    if (model.pollTask == null || model.pollTask.isCancelled() || model.pollTask.isDone()) {
                        model.pollTask = model.executor.scheduleWithFixedDelay(new PollRaasrResult(this), taskEstimateTime,
                                10000L,
                                TimeUnit.MILLISECONDS);
                    }
                    if (status == 4) {
                        String path = audioPath;
                        String orderResult = result.getOrderResult();
                        // The RAASRData id is this reply's order id.
                        final String localPath = orderId;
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
                                // Example: cw words "to" and "day" give part text "today"; parts
                                // "today" and "fine" join into "todayfine" with no separator.
                                for (String w : wl) msg.append(w);
                                fullText.append(msg.toString());
                                partList.add(new RAASRData.RAASRPartData(msg.toString(), beginTime, endTime));
                            }
                            RAASRData raasrData = new RAASRData(localPath, endTime, fullText.toString(), partList);
                            raasrData.setAudioFilePath(path);
                            if (model.resultListener != null) {
                                Logger.info("RAASRModelImplIf", "notifyRAASRData:" + raasrData);
                                model.resultListener.onSuccess2(raasrData);
                            }
                        } catch (Exception e) {
                            Logger.info("RAASRModelImplIf", "dealRAASRResult:" + e.getMessage());
                        }
                        // Runs whether or not parsing succeeded, so a status-4 reply always ends
                        // polling and calls onCancel.
                        model.running = false;
                        if (model.callback != null) model.callback.onCancel();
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
