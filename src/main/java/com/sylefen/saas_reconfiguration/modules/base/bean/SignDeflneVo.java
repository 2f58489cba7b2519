/*
 * Sign-in definition for Bluetooth check-in: its own id, the class it belongs to and a name, in a
 * Serializable bean.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.io.Serializable;

/**
 * 蓝牙签到的签到定义（Gson 解析）
 */
public class SignDeflneVo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized copies readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private long classId;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
