/*
 * Lets the flow ask a stage whether it has finished and whether its replies succeeded.
 */
package app.fota.stage;

/**
 * 描述: 升级流程中的一个阶段（app.fota.stage.FotaAction 指向这里）：是否已完成、回复是否成功。
 */
public interface FotaAction {
    /**
     * The flow polls this to decide when a stage is done.
     */
    boolean isCompleted();

    boolean isRespStatusSuccess();
}
