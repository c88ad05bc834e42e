/*
 * Maps progress within one upgrade stage onto its slice of the overall percentage, or to -1 for a
 * stage that is not counted.
 */
package app.progress;

/**
 * 描述: 升级某一阶段在总进度里占的区间：从 start（offset 是同一个值）开始、宽 span 个百分点；
 * start 为负表示该阶段不计入进度。at(fraction) 把阶段内进度（0..1）换成总进度。
 * owner 是计算它的升级管理器，kind 区分管理器类型（1 单耳扩展，2 双耳，3 转发）。
 */
public final class ProgressCalc {
    public final Object owner;
    public final int start;
    public final int offset;
    public final int span;
    public final int kind;

    public ProgressCalc(Object owner, int start, int span, int kind) {
        this.owner = owner;
        this.start = start;
        this.offset = start;
        this.span = span;
        this.kind = kind;
    }

    /** 阶段内进度（0..1，超出时夹到两端）对应的总进度，向零取整；不计入进度的阶段返回 -1 */
    public int at(float fraction) {
        if (start < 0) {
            return -1;
        }
        float f = Math.max(0f, Math.min(1f, fraction));
        // With start 20 and span 30: fraction 0.5 gives 35, 0.33 gives 29.9 cut to 29, and 1.2 is
        // clamped to 50.
        return (int) (start + f * span);
    }

    @Override
    public String toString() {
        return "ProgressCalc{start=" + start + ", span=" + span + ", kind=" + kind + "}";
    }
}
