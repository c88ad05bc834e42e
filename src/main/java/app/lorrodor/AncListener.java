package app.lorrodor;

import model.EnvironmentInfo;

/**
 * ANC 응답 및 환경 감지 알림을 받는 리스너
 */
public interface AncListener {
    /**
     * Every callback runs synchronously on the thread that calls the AncListenerMgr notify method,
     * so a blocking implementation delays the listeners after it.
     */
    void OnRespSuccess(String command);

    /**
     * Responses Timeout
     */
    void onResponseTimeout();

    /**
     * 작업 중지 알림
     *
     * @param reason 중지 사유
     */
    void onStopped(String reason);

    /**
     * 환경 감지 정보 알림
     *
     * @param info EnvironmentInfo
     */
    void onEnvironmentInfo(EnvironmentInfo info);

    /**
     * 환경 감지 상태 알림
     *
     * @param dataNum
     * @param ancId
     */
    void onEnvironmentDetectionStatus(byte dataNum, byte ancId);

    /**
     * @param info EnvironmentInfo
     */
    void onEnvironmentInfoUpdated(EnvironmentInfo info);
}
