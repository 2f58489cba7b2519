/*
 * Holds the list of the company's Bluetooth beacon devices from the org reply.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import java.util.List;

/**
 * 企业配置（用户组织列表的回复）：企业的蓝牙 beacon 设备
 */
public class OrgConfigVo {
	private List<OrgDeviceVo> orgDeviceVoList;

	public List<OrgDeviceVo> getOrgDeviceVoList() {
		return orgDeviceVoList;
	}

	public void setOrgDeviceVoList(List<OrgDeviceVo> orgDeviceVoList) {
		this.orgDeviceVoList = orgDeviceVoList;
	}
}
