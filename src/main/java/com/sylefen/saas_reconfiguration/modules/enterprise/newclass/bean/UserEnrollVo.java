/*
 * Carries one enrollment pass state, checked against the STATE_ constants; its default of 0 equals
 * STATE_NONE.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean;

import java.io.Serializable;

public class UserEnrollVo implements Serializable {
	
	private int passState;

	/** 未报名 */
	public final static int STATE_NONE = 0;

	/** 审批中 */
	public final static int STATE_ING = 1;

	/** 已通过 */
	public final static int STATE_PASSED = 2;

	/** 未通过 */
	public final static int STATE_NOT_PASSED = 3;

	public int getPassState() {
		return passState;
	}

	public void setPassState(int passState) {
		this.passState = passState;
	}

}
