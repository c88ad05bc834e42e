/*
 * FotaCommand starts both its current and its pending skip type at None.
 */
package app.fota.stage;

/**
 * 描述: 查询升级状态后可以跳过的阶段组：None 不跳过，All_stages 全部已完成，其余为只需重做的那一组。
 */
public enum FotaSkipType {
    None,
    All_stages,
    Compare_stages,
    Erase_stages,
    Program_stages,
    CompareErase_stages,
    Partner_Erase_stages,
    Single_StateUpdate_stages
}
