/*
 * Points reward with an image URL, a title and a description, all strings that stay null unless
 * filled.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 积分奖励：图片、标题与说明。
 */
public class IntegralRewardVo {

    private String imgUrl;
    private String title;
    private String description;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
