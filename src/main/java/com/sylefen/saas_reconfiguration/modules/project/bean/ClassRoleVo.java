package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 班级标识类
 */
public class ClassRoleVo implements Serializable
{
    /**
     * 学员标识——1：是，其他：否
     */
    private int studentFlag;
    
    /**
     * 管理员标识——1：是，其他：否
     */
    private int managerFlag;
    
    /**
     * 讲师标识——1：是，其他：否
     */
    private int teacherFlag;

    /**
     * @return  studentFlag
     */
    public int getStudentFlag() {
        // Each flag is on only when it equals 1. The flags are independent, so one user may hold
        // several roles at once.
        return studentFlag;
    }

    /**
     * @param studentFlag the studentFlag to set
     */
    public void setStudentFlag(int studentFlag) {
        this.studentFlag = studentFlag;
    }

    /**
     * @return  managerFlag
     */
    public int getManagerFlag() {
        return managerFlag;
    }

    /**
     * @param managerFlag the managerFlag to set
     */
    public void setManagerFlag(int managerFlag) {
        this.managerFlag = managerFlag;
    }

    /**
     * @return  teacherFlag
     */
    public int getTeacherFlag() {
        return teacherFlag;
    }

    /**
     * @param teacherFlag the teacherFlag to set
     */
    public void setTeacherFlag(int teacherFlag) {
        this.teacherFlag = teacherFlag;
    }
}
