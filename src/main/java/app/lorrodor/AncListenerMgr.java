/*
 * Fans out ANC environment-detection status, environment info and stop events to every AncListener
 * registered in a concurrent map keyed by string. Each notify method writes one debug log line,
 * then calls the matching callback on each listener in turn on the caller's own thread, so a slow
 * or throwing listener delays or stops the remaining ones.
 */
package app.lorrodor;

import com.lorvevel.liblogger.LorvevelLogger;

import logging.LogUtils;

import model.EnvironmentInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * ANC 응답 이벤트를 리스너에게 전달
 */
public final class AncListenerMgr {
    public static final Object lock;
    public static AncListenerMgr instance;

    public final LorvevelLogger logger = LorvevelLogger.getInstance();
    /**
     * Iterating values() of a ConcurrentHashMap does not throw ConcurrentModificationException, so
     * listeners may be added or removed while a notification is being delivered; such changes may
     * or may not be seen by that pass.
     */
    public final ConcurrentHashMap<String, AncListener> listeners = new ConcurrentHashMap<>();

    static {
        lock = new Object();
    }

    /**
     * 환경 감지 상태를 리스너에게 전달
     *
     * @param dataNum
     * @param detectId
     */
    public final void notifyLorroDorStatus(byte dataNum, byte detectId) {
        logger.d("LorvevelAncListenerMgr", "notifyEnvironmentDetectionStatus");
        for (final AncListener listener : listeners.values()) {
            if (listener != null) {
                listener.onEnvironmentDetectionStatus(dataNum, detectId);
            }
        }
    }

    /**
     * 환경 감지 정보를 리스너에게 전달
     *
     * @param info
     */
    public final void notifyEnvironmentDetectionInfo(EnvironmentInfo info) {
        logger.d("LorvevelAncListenerMgr", "notifyEnvironmentDetectionInfo");
        for (final AncListener listener : listeners.values()) {
            if (listener != null) {
                listener.onEnvironmentInfo(info);
            }
        }
    }

    /**
     * 작업 중지를 리스너에게 전달
     *
     * @param reason 중지 사유
     */
    public final void notifyStopped(String reason) {
        // The reason is put into the log line and also passed unchanged to every listener's
        // onStopped.
        String logStr = LogUtils.format("onStopped: ", reason);
        logger.d("LorvevelAncListenerMgr", logStr);
        for (final AncListener listener : listeners.values()) {
            if (listener != null) {
                listener.onStopped(reason);
            }
        }
    }
}
