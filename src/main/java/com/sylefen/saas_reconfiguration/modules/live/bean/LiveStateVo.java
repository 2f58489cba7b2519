package com.sylefen.saas_reconfiguration.modules.live.bean;

/**
 * The current state of a live and its play address while it is on (state 2).
 */
public class LiveStateVo {

    /** 直播状态：2 直播中 */
    private int state;

    /** 播放地址 */
    private String playUrl;

    public int getState() {
        return state;
    }

    /**
     * Meaningful only while state is 2.
     */
    public String getPlayUrl() {
        return playUrl;
    }
}
