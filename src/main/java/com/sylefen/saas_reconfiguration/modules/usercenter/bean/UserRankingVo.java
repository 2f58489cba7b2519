/*
 * Ranked user with id, real name, avatar URL, sex code, total score, rank number and ranking
 * count, all read-only here.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 学习排行中的一名用户：名次、积分与头像等。
 */
public class UserRankingVo {

    private long userId;
    private String realName;
    private String avatarURL;
    private int sex;
    private int totalScore;
    /**
     * rankNo and rankingCount are separate ints, and a 0 in either may only mean the field was
     * never filled.
     */
    private int rankNo;
    private int rankingCount;

    public long getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public int getSex() {
        return sex;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getRankNo() {
        return rankNo;
    }

    public int getRankingCount() {
        return rankingCount;
    }
}
