/*
 * One content item of a started pass: its own id, a content type and the id of the content it
 * points to, all strings.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * 开始闯关后的一项关卡内容；contentType 为 "1" 时是课程（视频），否则是试题或问卷。
 */
public class StartPassInfoVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String questContentId;
    /**
     * Kept as a string, so checking for type 1 must compare the text "1", not an int.
     */
    private String contentType;
    private String contentId;

    public String getQuestContentId() {
        return questContentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentId() {
        return contentId;
    }
}
