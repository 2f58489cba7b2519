/*
 * System message with a title, a URL string and a publish time as a long, all read-only in this
 * class.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 系统消息：标题、图片地址和发布时间。
 */
public class NewsVo {

    private String title;
    private String url;
    private long publishTime;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
