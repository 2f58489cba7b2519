/*
 * Write-only holder for an upload: callers fill it through the setters and the request serialises
 * its private fields, so it has no getters and no logic of its own.
 */
package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.util.List;

/**
 * A material to publish, sent as the JSON body of the upload request.
 */
public class UploadDataVo {

    /** 标题 */
    private String title;

    /** 简介 */
    private String minDescription;

    /** 内容描述 */
    private String description;

    /** 资料文件地址 */
    private String resUrl;

    /** 预览图地址 */
    private String smallIcon;

    /** 分类id列表 */
    private List<String> classifyIds;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinDescription(String minDescription) {
        this.minDescription = minDescription;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * The list is kept by reference, not copied, so changes the caller makes before the body is
     * built still reach it.
     */
    public void setClassifyIds(List<String> classifyIds) {
        this.classifyIds = classifyIds;
    }
}
