/*
 * Carries just a competency name; serialVersionUID is pinned at 1, so edits to the class do not
 * change its serialization id.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;

/**
 * 课程关联的能力（专业能力）。
 */
public class CompyVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String competencyName;

    public String getCompetencyName() {
        return competencyName;
    }
}
