/*
 * Holds a signed upload grant: the upload host, the target directory dir and the form values
 * accessId, policy and signature. Unlike most beans here, it is not Serializable.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

/**
 * OSS 直传签名（Gson 解析）：上传地址 host、目录 dir 及表单字段
 */
public class OSSSignatureBean {
	private String accessId;
	private String policy;
	private String signature;
	private String dir;
	/**
	 * Address the upload is sent to; dir is the folder prefix inside it.
	 */
	private String host;

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getPolicy() {
		return policy;
	}

	public void setPolicy(String policy) {
		this.policy = policy;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}
}
