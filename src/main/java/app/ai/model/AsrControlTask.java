/*
 * Runs one step of live speech recognition on a shared AsrSession, chosen by action: 0 stops and
 * any other value starts. Stopping clears the recorder's recording flag, stops the engine if there
 * is one and marks the session idle. Starting marks the session running and builds a fresh engine
 * with an event handler. Only when the engine's start returns 0 does it give the recorder a
 * callback and begin recording.
 */
package app.ai.model;

import com.iflytek.sparkchain.core.asr.ASR;
import com.iflytek.sparkchain.core.asr.AudioAttributes;

import app.callback2.TaskCallback;
import logging.LogUtils;
import media2.AudioRecorder;

public final class AsrControlTask implements Runnable {
    public final int action;
    public final AsrSession model;

    public AsrControlTask(AsrSession model, int action) {
        this.action = action;
        this.model = model;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                // stop recording and the running recognition
                AsrSession session = model;
                session.taskQueue.recording = false;
                ASR asr = session.engine;
                if (asr != null) {
                    asr.stop(true);
                }
                session.running = false;
                return;
            }
            default: {
                // start a new recognition and feed it from the recorder
                AsrSession session = model;
                // Set before the engine starts, so the session reads as busy during setup; the
                // failure branch below resets it.
                session.running = true;
                (session.engine = new ASR("mul_cn", "slm", "mandarin")).registerCallbacks(new AsrEventHandler(session));
                AudioAttributes attributes = new AudioAttributes();
                int ret = session.engine.start(attributes, "ASRModelImplIf");
                LogUtils.logValue("asr.arun ret:", ret, "ASRModelImplIf");
                // Any non-zero result leaves the recorder untouched and the session idle.
                if (ret == 0) {
                    AudioRecorder recorder = session.taskQueue;
                    recorder.callback = new TaskCallback(9, session);
                    recorder.startRecording();
                } else {
                    session.running = false;
                }
                return;
            }
        }
    }
}
