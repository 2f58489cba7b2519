/*
 * One row of the to-do or done task list, exposed only through getters and serializable with Java
 * serialization.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.bean;

/**
 * 待办/已完成任务列表的一项
 */
public class ToDoTaskVo implements java.io.Serializable {

	private long taskId;// 任务id
	private String title;// 任务名称
	private int state;// 1待办 2按时完成 3逾期完成
	private int taskExecuteState;// 1未开始 2进行中 3已过期
	private long beginTime;// 开始时间
	private long endTime;// 结束时间
	private int taskItemCount;// 任务项总数
	/**
	 * Progress is taskItemFinishedCount against taskItemCount, for example 3 of 5 items done. Both
	 * default to 0.
	 */
	private int taskItemFinishedCount;// 已完成的任务项数
	private int doAfterExpire;// 过期后是否可做 0否

	public long getTaskId() {
		return taskId;
	}

	public String getTitle() {
		return title;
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

	public int getTaskItemFinishedCount() {
		return taskItemFinishedCount;
	}

	public int getDoAfterExpire() {
		return doAfterExpire;
	}
}
