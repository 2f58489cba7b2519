package com.sylefen.saas_reconfiguration.modules.live.bean;

import java.io.Serializable;

/**
 * A courseware file of a live session; PPT pages are images at url/1.jpg .. url/pages.jpg.
 */
public class LiveResourceVo implements Serializable {

    /** 资源id */
    private long id;

    /** 原文件名 */
    private String originalName;

    /** 文件大小 */
    private long size;

    /** 文件格式：4 PPT */
    private int fileFormat;

    /** 页数 */
    private int pages;

    /** 页面图片目录地址 */
    private String url;

    /** 文件uuid */
    private String uuid;

    public long getId() {
        return id;
    }

    public String getOriginalName() {
        return originalName;
    }

    public long getSize() {
        return size;
    }

    /**
     * 4 means PPT. The page images apply to that format.
     */
    public int getFileFormat() {
        return fileFormat;
    }

    /**
     * Pages are numbered from 1. For example, pages 3 gives url/1.jpg, url/2.jpg and url/3.jpg.
     */
    public int getPages() {
        return pages;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }
}
