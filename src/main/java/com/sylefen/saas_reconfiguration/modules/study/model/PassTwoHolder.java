/*
 * Wraps either a plain int value or a PassTwoVo; wrapping a PassTwoVo fixes value at 2.
 */
package com.sylefen.saas_reconfiguration.modules.study.model;

import com.sylefen.saas_reconfiguration.modules.study.bean.PassTwoVo;

public final class PassTwoHolder {

    public int value;
    public PassTwoVo passTwo;

    public PassTwoHolder(int value) {
        this.value = value;
    }

    public PassTwoHolder(PassTwoVo passTwo) {
        this.value = 2;
        this.passTwo = passTwo;
    }
}
