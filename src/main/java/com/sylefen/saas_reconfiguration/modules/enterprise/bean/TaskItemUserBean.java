/*
 * Holds what a user filled in for a feedback task item. Every field except address has a getter
 * and a setter, and address can only be set.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

/**
 * 用户对反馈任务项的填写
 */
public class TaskItemUserBean {

	private int completionRate;// 完成度
	private String remarks;// 总结
	/**
	 * Several URLs share one comma-separated string, so callers split and join it instead of
	 * keeping a list.
	 */
	private String imageUrlSet;// 图片url，逗号分隔
	private String address;// 地址

	public int getCompletionRate() {
		return completionRate;
	}

	public void setCompletionRate(int completionRate) {
		this.completionRate = completionRate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getImageUrlSet() {
		return imageUrlSet;
	}

	public void setImageUrlSet(String imageUrlSet) {
		this.imageUrlSet = imageUrlSet;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
