package com.belvazo.bugless.anr;

/**
 * 卡顿监听回调
 */
 public interface BlockListener {
    /**
     * 回调方法
     */
    void onBlockEvent(long blockTime, long cost,long cpuRateInfo,long traceInfo);
}
