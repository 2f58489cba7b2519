/*
 * Carries the string fields of one push registration request. PushManager.register fills it from
 * the JPush registration ID, package name, manifest meta-data and package info, then passes it to
 * ApiClient.registerPush. No field is checked or required.
 */
package com.sylefen.saas_reconfiguration.JPush.bean;

/**
 * 推送注册参数
 */
public class PushRegisterParams {

	// "regId":需要注册的推送设备id
	// "spiVendorCode":提供推送服务的第三方厂商(如极光推送为"JPUSH")
	// "spiAppId":提供推送服务的第三方厂商应用id
	// "spiAppKey":提供推送服务的第三方厂商AppKey[附加]
	// "spiSDKVersion":第三方推送SDK版本
	// "deviceOSVersion":设备操作系统版本
	// "appVersion":应用版本号
	// "appBuildNo":应用版本构建号

	private String regId;
	private String spiVendorCode;
	private String spiAppId;
	/**
	 * Filled as the API level and device model joined by a semicolon, for example 28;X.
	 */
	private String deviceOSVersion;
	private String spiSDKVersion;
	private String appVersion;
	/**
	 * Holds versionCode turned into text; this field and appVersion stay null when package info is
	 * unavailable.
	 */
	private String appBuildNo;
	/**
	 * Read from the JPUSH_APPKEY manifest meta-data entry, so it is null when that entry is
	 * absent.
	 */
	private String spiAppKey;

	// getters&setters
	public String getRegId() {
		return regId;
	}


	public void setRegId(String regId) {
		this.regId = regId;
	}


	public String getSpiVendorCode() {
		return spiVendorCode;
	}


	public void setSpiVendorCode(String spiVendorCode) {
		this.spiVendorCode = spiVendorCode;
	}


	public String getSpiSDKVersion() {
		return spiSDKVersion;
	}


	public void setSpiSDKVersion(String spiSDKVersion) {
		this.spiSDKVersion = spiSDKVersion;
	}


	public String getSpiAppId() {
		return spiAppId;
	}


	public void setSpiAppId(String spiAppId) {
		this.spiAppId = spiAppId;
	}


	public String getDeviceOSVersion() {
		return deviceOSVersion;
	}


	public void setDeviceOSVersion(String deviceOSVersion) {
		this.deviceOSVersion = deviceOSVersion;
	}


	public String getAppVersion() {
		return appVersion;
	}


	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}


	public String getAppBuildNo() {
		return appBuildNo;
	}


	public void setAppBuildNo(String appBuildNo) {
		this.appBuildNo = appBuildNo;
	}


	public String getSpiAppKey() {
		return spiAppKey;
	}


	public void setSpiAppKey(String spiAppKey) {
		this.spiAppKey = spiAppKey;
	}
}
