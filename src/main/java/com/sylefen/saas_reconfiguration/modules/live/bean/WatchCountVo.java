package com.sylefen.saas_reconfiguration.modules.live.bean;

/**
 * Viewer counts of a live: accumulated total and currently online.
 */
public class WatchCountVo {

    /** 累积观看人数 */
    private long totalCount;

    /** 在线人数 */
    private long currentCount;

    /**
     * Keeps counting viewers who have left, while currentCount holds only those online now.
     */
    public long getTotalCount() {
        return totalCount;
    }

    public long getCurrentCount() {
        return currentCount;
    }
}
