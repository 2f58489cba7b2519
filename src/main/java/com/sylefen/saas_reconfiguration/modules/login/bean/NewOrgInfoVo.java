/*
 * Serializable holder for one organization id string, read and written through a plain getter and
 * setter.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;

/**
 * 企业定制配置中的组织信息（BrandingLoader 读取其中的 orgId）
 */
public class NewOrgInfoVo implements Serializable {
	private String orgId;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
