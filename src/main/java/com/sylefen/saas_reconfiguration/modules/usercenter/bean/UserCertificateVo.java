/*
 * Holds a certificate's display name and thumbnail URL as plain strings, both null until set, with
 * no format check.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.bean;

import java.io.Serializable;

/**
 * 用户证书对象vo类
 */
public class UserCertificateVo implements Serializable {
	private String certificateName;
	private String thumbUrl;

	public String getCertificateName() {
		return certificateName;
	}

	public void setCertificateName(String certificateName) {
		this.certificateName = certificateName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	
	
}
