package com.sylefen.saas_reconfiguration.modules.famousteacher.bean;

import java.io.Serializable;

/**
 * A famous teacher; passed to the detail screen and its fragments as a Serializable extra.
 */
public class TeacherVo implements Serializable {

    /** 讲师id */
    private Long id;

    /** 姓名 */
    private String name;

    /** 性别 */
    private int sex;

    /** 头像地址 */
    private String userhead;

    /** 标签，逗号分隔 */
    private String label;

    /** 简介 */
    private String description;

    /**
     * Boxed Long, so it can be null. Check before unboxing into a long.
     */
    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getUserhead() {
        return userhead;
    }

    /**
     * Comma separated, e.g. "a,b" is two tags. An empty string gives one empty tag if split as is.
     */
    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }
}
