/*
 * Carries one version-check reply: whether a newer version exists, its name, description, download
 * address and an importance code, exposed through plain getters and setters with no logic of their
 * own.
 */
package com.sylefen.saas_reconfiguration.config.bean;

import java.io.Serializable;

/**
 * 版本检查结果（Gson 解析）
 */
public class UpdateVo implements Serializable {

	/**
	 * The getter for this field is named isHasNewVersion, which is the bean form derived for a
	 * boolean field named hasNewVersion.
	 */
	private boolean hasNewVersion;
	private String versionName;
	private String description;
	private String downloadURL;
	/** 999 强制更新，1 提示更新 */
	private int important;

	public boolean isHasNewVersion() {
		return hasNewVersion;
	}

	public void setHasNewVersion(boolean hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public int getImportant() {
		return important;
	}

	public void setImportant(int important) {
		this.important = important;
	}
}
