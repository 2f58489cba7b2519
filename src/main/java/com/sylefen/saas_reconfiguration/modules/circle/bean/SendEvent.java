/*
 * Serializable result with a success flag fixed at construction and an integer code that stays -1
 * until setCode is called.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

import java.io.Serializable;

public class SendEvent implements Serializable {
	
	private boolean isSucceed = false;
	
	private int code = -1;

	public SendEvent(boolean isSucceed) {
		super();
		this.isSucceed = isSucceed;
	}

	public boolean isSucceed() {
		return isSucceed;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
