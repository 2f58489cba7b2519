/*
 * Pairs an access point's MAC address with a display name, both read-only strings.
 */
package com.sylefen.saas_reconfiguration.modules.project.bean;

import java.io.Serializable;

/**
 * 签到WiFi的mac地址
 */
public class ClassSignMacVo implements Serializable {

	private String macAddress;
	private String macName;

	public String getMacAddress() {
		return macAddress;
	}

	public String getMacName() {
		return macName;
	}
}
