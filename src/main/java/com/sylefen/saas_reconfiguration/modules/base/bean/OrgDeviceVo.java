/*
 * Bluetooth beacon device of a company, saved as a row of table scho_org_device. Each row ties a
 * beacon UUID to an orgId, and the row id is assigned by the database.
 */
package com.sylefen.saas_reconfiguration.modules.base.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

/**
 * 企业的蓝牙 beacon 设备（Gson 解析，LiteOrm 按 orgId 保存与查询）
 */
@Table("scho_org_device")
public class OrgDeviceVo {

	/**
	 * LiteOrm assigns this auto-increment key on insert; an object that has just been parsed keeps
	 * 0 unless its source set a value.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	private long orgId;
	private String uuid;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
