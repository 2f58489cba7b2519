/*
 * Read-only task detail with two status codes: state for completion and taskExecuteState for the
 * task's time window.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

/**
 * 任务详情（任务说明）
 */
public class TaskVo {

	private long taskId;// 任务id
	private String title;// 任务名称
	private String content;// 任务说明
	private int state;// 1待办 2按时完成 3逾期完成
	private int taskExecuteState;// 1未开始 2进行中 3已过期
	/**
	 * beginTime and endTime are longs with no unit shown, and an unset value is 0.
	 */
	private long beginTime;// 开始时间
	private long endTime;// 结束时间
	private int taskItemCount;// 任务项总数

	public long getTaskId() {
		return taskId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getState() {
		return state;
	}

	public int getTaskExecuteState() {
		return taskExecuteState;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getTaskItemCount() {
		return taskItemCount;
	}
}
