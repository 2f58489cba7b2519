/*
 * Category with a string id and name, serializable with serialVersionUID fixed at 1 so its
 * serialization id does not follow field changes.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.publicclass;

import java.io.Serializable;

/**
 * 公开课分类（能力分类），在页面之间经 Intent 传递。
 */
public class CompetencyClassVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
