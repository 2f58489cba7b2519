/*
 * One task item of a task detail, parsed from JSON by FeedbackDetailCallback. After parsing, only
 * state can be changed.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

/**
 * 任务项
 */
public class TaskDetailItemVo {

	private long id;// 任务项id
	private long taskId;// 任务id
	private long objId;// 对象id
	private int objType;// 1课程 2考试 3练习 4班级 5调研 12反馈 13信息表
	private String objName;// 对象名称
	private String objContent;// 对象说明
	/**
	 * Finished means greater than 1, so both the unset default 0 and the value 1 read as not
	 * finished.
	 */
	private int state;// 完成状态，>1已完成
	private int requireLevel;// 1必修
	private TaskItemUserBean taskItemUserVo;// 用户的填写

	public long getId() {
		return id;
	}

	public long getTaskId() {
		return taskId;
	}

	public long getObjId() {
		return objId;
	}

	public int getObjType() {
		return objType;
	}

	public String getObjName() {
		return objName;
	}

	public String getObjContent() {
		return objContent;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getRequireLevel() {
		return requireLevel;
	}

	public TaskItemUserBean getTaskItemUserVo() {
		return taskItemUserVo;
	}
}
