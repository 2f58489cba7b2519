/*
 * Carries only a competency name, read-only, null by default.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean.courestheme;

/**
 * 专题课程关联的能力。
 */
public class NewCompetencyVo {

    private String competencyName;

    public String getCompetencyName() {
        return competencyName;
    }
}
