/*
 * Department scope with id and name both kept as strings, neither settable here.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

/**
 * 排行榜的部门范围：部门 id 与名称。
 */
public class DeptHierarchyVo {

    private String deptId;
    private String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
