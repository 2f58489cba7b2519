/*
 * Plain holder for a user's points summary: a status type, two totals kept as text, a rank and a
 * rank change. DailyScoreDialog reads the totals, rank and rank change to fill its views.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

public class MyIntegralVo implements Serializable {

    // 积分成功
    public static final int TYPE_SUCCEED = 1;

    // 积分统计中
    public static final int TYPE_COUNTING = 2;

    // 暂无积分信息
    public static final int TYPE_NO_SCORE = 3;

    /**
     * The TYPE_ constants name the status values. The setter stores any int, and the default 0
     * matches none of them.
     */
    private int type;
    private String totalForAll;
    /**
     * DailyScoreDialog treats this as signed text. A leading "+" or "-" is shown as a separate
     * mark, and null or empty text shows as "0".
     */
    private String totalForLastDate;
    private int rankNo;
    /**
     * The sign gives the direction. In DailyScoreDialog a positive value shows the rise icon, a
     * negative value shows the decline icon, and 0 hides both.
     */
    private int rankChange;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalForAll() {
        return totalForAll;
    }

    public void setTotalForAll(String totalForAll) {
        this.totalForAll = totalForAll;
    }

    public String getTotalForLastDate() {
        return totalForLastDate;
    }

    public void setTotalForLastDate(String totalForLastDate) {
        this.totalForLastDate = totalForLastDate;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }
}
