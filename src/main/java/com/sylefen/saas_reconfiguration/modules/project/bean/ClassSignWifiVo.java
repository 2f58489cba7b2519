/*
 * Sign-in awaiting a Wi-Fi check: class and sign ids and names, the accepted access points, a
 * limit in seconds and an int time state.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 待WiFi签到的班级签到
 */
public class ClassSignWifiVo implements Serializable {

	private long classId;
	private String className;
	private long signId;
	private String signName;
	/**
	 * getMacList returns this stored list itself, and it stays null if never filled.
	 */
	private List<ClassSignMacVo> macList;
	private long secondLimit;
	private int timeState;

	public long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public long getSignId() {
		return signId;
	}

	public String getSignName() {
		return signName;
	}

	public List<ClassSignMacVo> getMacList() {
		return macList;
	}

	public long getSecondLimit() {
		return secondLimit;
	}

	public int getTimeState() {
		return timeState;
	}
}
