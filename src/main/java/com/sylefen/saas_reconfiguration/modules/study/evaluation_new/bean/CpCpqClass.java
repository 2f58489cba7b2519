/*
 * Evaluation category with a numeric id and a name, both read-only.
 */
package com.sylefen.saas_reconfiguration.modules.study.evaluation_new.bean;

/**
 * 测评分类。
 */
public class CpCpqClass {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
