package com.sylefen.saas_reconfiguration.modules.grassroots_star.bean;

import java.io.Serializable;

/**
 * A classification label of learning materials.
 */
public class UserLibraryClassifyVo implements Serializable {

    /** 分类id */
    private String id;

    /** 分类名称 */
    private String name;

    /**
     * The id is kept as text, not as a number.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
